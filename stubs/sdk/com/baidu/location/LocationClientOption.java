// A stand-in for the Baidu location SDK (com.baidu.location): a device's location service is not rebuilt here.
package com.baidu.location;

/**
 * Only the scan span changes what the stand-in does; the other settings are taken and kept as a
 * device without those sensors would.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    /** Milliseconds between fixes; 0 means a single fix. */
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    /**
     * Any positive span repeats here, while Baidu's SDK treats a span under 1000 ms as a single
     * fix.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }
}
