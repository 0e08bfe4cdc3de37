package com.example.wether;

import static com.example.wether.Start.awaitForecast;
import static com.example.wether.Start.proxyTo;
import static com.example.wether.Start.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import openweathermap.ForecastServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheLocatedCityAndNoForecastWithoutTheService() throws InterruptedException {
        proxyTo(1);
        LocationClient.setLastKnownLocation(new BDLocation(39.9, 116.4, "北京市东城区"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        awaitForecast();
        assertFalse(dialog.isShowing());
        assertEquals("北京市东城区   \n   \n   \n   \n\n", screen(activity));
    }

    @Test
    public void fillsTheThreeDaysFromTheForecast() throws Exception {
        HttpServer server = ForecastServer.start(0);
        proxyTo(server.getAddress().getPort());
        LocationClient.setLastKnownLocation(new BDLocation(31.2, 121.5, "上海市黄浦区"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        awaitForecast();
        server.stop(0);

        assertEquals("上海市黄浦区 9.4 小雨 \n[图] 11.2 6.8 小雨 \n[图] 12.3 7.1 阴 \n[图] 14.5 8.4 少云 \n\n", screen(activity));
    }
}
