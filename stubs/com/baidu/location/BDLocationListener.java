// Stand-in for the Baidu location SDK, which needs a device and Baidu's servers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
