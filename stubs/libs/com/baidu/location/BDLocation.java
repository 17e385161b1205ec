// Stand-in for the Baidu location SDK (not served): a location fix.
package com.baidu.location;

/**
 * A plain holder: each getter returns what its setter last stored.
 */
public class BDLocation {
    private int locType = 61;
    private String city;
    private double latitude, longitude;
    private float radius;

    public int getLocType() { return locType; }
    public void setLocType(int t) { locType = t; }
    public String getCity() { return city; }
    public void setCity(String c) { city = c; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double l) { latitude = l; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double l) { longitude = l; }
    public float getRadius() { return radius; }
    public void setRadius(float r) { radius = r; }
}
