// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which no
// registry serves. Only the scan span changes what the stand-in LocationClient does; the other
// options are kept as given.
package com.baidu.location;

public class LocationClientOption {
    public static final int GpsFirst = 1;

    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean openGps;
    String addrType;
    String coorType;
    int scanSpan;
    int priority;
    boolean needAddress;
    boolean needDeviceDirect;
    boolean cacheDisabled;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 the client reports one fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void disableCache(boolean disabled) {
        cacheDisabled = disabled;
    }
}
