// Stand-in for the forecast service: the forecast of the place in forecast.csv nearest to lat/lon, and
// the icons in img/. A run makes it the JVM's HTTP proxy.
package openweathermap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Unlike OpenWeatherMap, it serves only /data/2.5/forecast/daily, plus icons from img/. It returns
 * the rows of the forecast.csv place nearest to lat/lon as XML with only symbol and temperature
 * attributes, and it ignores the key, units and mode asked.
 */
public class ForecastServer {
    private static final Path DIR = Paths.get("stubs/openweathermap");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ForecastServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path icon = DIR.resolve("img" + path.substring(path.lastIndexOf('/')));
        byte[] body = path.equals("/data/2.5/forecast/daily") ? forecast(exchange.getRequestURI().getQuery())
                : path.startsWith("/img/w/") && Files.isRegularFile(icon) ? Files.readAllBytes(icon) : null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static byte[] forecast(String query) throws IOException {
        Map<String, String> params = Arrays.stream(query.split("&")).map(pair -> pair.split("=", 2))
                .collect(Collectors.toMap(pair -> pair[0], pair -> pair[1]));
        double lat = Double.parseDouble(params.get("lat")), lon = Double.parseDouble(params.get("lon"));
        List<String[]> rows = Files.readAllLines(DIR.resolve("forecast.csv")).stream().skip(1)
                .map(row -> row.split(",")).collect(Collectors.toList());
        String place = rows.stream().min(Comparator.comparingDouble(
                f -> Math.hypot(Double.parseDouble(f[1]) - lat, Double.parseDouble(f[2]) - lon))).get()[0];
        String days = rows.stream().filter(f -> f[0].equals(place)).limit(Long.parseLong(params.getOrDefault("cnt", "7")))
                .map(f -> String.format("<time><symbol number=\"%s\" name=\"%s\" var=\"%s\"/>"
                        + "<temperature day=\"%s\" min=\"%s\" max=\"%s\"/></time>", (Object[]) Arrays.copyOfRange(f, 3, 9)))
                .collect(Collectors.joining());
        return ("<weatherdata><forecast>" + days + "</forecast></weatherdata>").getBytes(StandardCharsets.UTF_8);
    }
}
