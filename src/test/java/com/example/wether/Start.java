package com.example.wether;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts MainActivity at -Dlocation=LAT,LON,ADDRESS and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        String[] at = System.getProperty("location", "39.9042,116.4074,北京市东城区").split(",", 3);
        LocationClient.setLastKnownLocation(new BDLocation(Double.parseDouble(at[0]), Double.parseDouble(at[1]), at[2]));
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("城市: " + text(activity, R.id.tv_city));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
