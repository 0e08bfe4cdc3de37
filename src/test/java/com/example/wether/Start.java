/*
 * Test helpers that run MainActivity under Robolectric against a local forecast server and flatten
 * its screen to text. open starts the server on a free port and routes HTTP to it with proxyTo. It
 * then sets the location the client will report and calls awaitForecast, which drives the main
 * looper and waits for the forecast thread, before it stops the server. screen walks the view
 * tree: each group ends a line, each TextView gives its text and a space, and each ImageView with
 * a drawn icon gives a marker.
 */
package com.example.wether;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import openweathermap.ForecastServer;

/** Starts MainActivity at -Dlocation=LAT,LON,ADDRESS with the forecast stand-in and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // A limit of 3 keeps commas inside the address; for example, "1,2,a,b" gives the address
        // "a,b".
        String[] at = System.getProperty("location", "39.9042,116.4074,北京市东城区").split(",", 3);
        System.out.print(screen(open(new BDLocation(Double.parseDouble(at[0]), Double.parseDouble(at[1]), at[2]))));
    }

    /** MainActivity at that location, with the forecast stand-in, once the forecast has arrived. */
    static Activity open(BDLocation at) throws Exception {
        // Port 0 lets the system pick a free port. proxyTo then aims the http.proxyHost and
        // http.proxyPort properties at that port, so HTTP requests that honor those properties
        // reach this server.
        HttpServer server = ForecastServer.start(0);
        proxyTo(server.getAddress().getPort());
        LocationClient.setLastKnownLocation(at);
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        awaitForecast();
        server.stop(0);
        return activity;
    }

    static String screen(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rows.append(screen(((ViewGroup) view).getChildAt(i)));
            return rows + "\n";
        }
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        // Any other leaf view is cast to ImageView, so a leaf of another kind throws
        // ClassCastException.
        Drawable icon = ((ImageView) view).getDrawable();
        return icon != null && icon.getIntrinsicWidth() > 0 ? "[图] " : "";
    }

    static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    /** Delivers the location, waits for the forecast thread and runs what it posted. */
    static void awaitForecast() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads whose class name starts with MainActivity's are joined, each for at
            // most 10 seconds. The second idle then runs what those threads posted.
            if (thread.getClass().getName().startsWith(MainActivity.class.getName())) thread.join(10000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String screen(Activity activity) {
        return screen((View) activity.findViewById(R.id.tv_city).getParent());
    }
}
