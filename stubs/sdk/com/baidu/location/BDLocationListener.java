// A stand-in for the Baidu location SDK (com.baidu.location): a device's location service is not rebuilt here.
package com.baidu.location;

/**
 * Receives the fixes a started LocationClient delivers, on the main thread.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
