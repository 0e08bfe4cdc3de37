// Stand-in for the Baidu location SDK's client: start() posts the listener what setLastKnownLocation gave.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike Baidu's SDK, which locates the device, start() just posts back whatever
 * setLastKnownLocation gave.
 */
public class LocationClient {
    private static BDLocation lastKnown;
    private LocationClientOption option = new LocationClientOption();
    private BDLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {}

    public static void setLastKnownLocation(BDLocation location) { lastKnown = location; }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void registerLocationListener(BDLocationListener listener) { this.listener = listener; }

    public void start() {
        started = true;
        BDLocation at = lastKnown;
        if (at == null || listener == null) return;
        BDLocation found = new BDLocation(at.getLatitude(), at.getLongitude(), option.isNeedAddress ? at.getAddrStr() : null);
        new Handler(Looper.getMainLooper()).post(() -> { if (started) listener.onReceiveLocation(found); });
    }

    public void stop() {
        started = false;
    }
}
