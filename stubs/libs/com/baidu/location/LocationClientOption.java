// Stand-in for the Baidu location SDK (not served): location request settings, kept as given.
package com.baidu.location;

public class LocationClientOption {
    /**
     * Only Hight_Accuracy exists here, whereas the Baidu SDK's LocationMode also has
     * Battery_Saving and Device_Sensors.
     */
    public enum LocationMode { Hight_Accuracy }

    public LocationMode mode;
    public String coorType;
    public int scanSpan;
    public boolean needAddress, openGps, locationNotify, needDescribe, needPoiList, ignoreKillProcess, ignoreCacheException, simulateGps;

    public void setLocationMode(LocationMode m) { mode = m; }
    public void setCoorType(String t) { coorType = t; }
    public void setScanSpan(int s) { scanSpan = s; }
    public void setIsNeedAddress(boolean b) { needAddress = b; }
    public void setOpenGps(boolean b) { openGps = b; }
    public void setLocationNotify(boolean b) { locationNotify = b; }
    public void setIsNeedLocationDescribe(boolean b) { needDescribe = b; }
    public void setIsNeedLocationPoiList(boolean b) { needPoiList = b; }
    public void setIgnoreKillProcess(boolean b) { ignoreKillProcess = b; }
    public void SetIgnoreCacheException(boolean b) { ignoreCacheException = b; }
    public void setEnableSimulateGps(boolean b) { simulateGps = b; }
}
