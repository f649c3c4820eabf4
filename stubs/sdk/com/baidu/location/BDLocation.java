// A stand-in for the Baidu location SDK (com.baidu.location): a device's location service is not rebuilt here.
package com.baidu.location;

/**
 * One fix. The city is null when the device has no address for it.
 */
public class BDLocation {
    private final String city;
    private final double latitude;
    private final double longitude;

    BDLocation(String city, double latitude, double longitude) {
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
