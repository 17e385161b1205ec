// Stand-in for the Baidu map SDK (not served): the user's location dot.
package com.baidu.mapapi.map;

public class MyLocationData {
    public float accuracy, direction;
    public double latitude, longitude;

    public static class Builder {
        private final MyLocationData d = new MyLocationData();

        public Builder accuracy(float a) { d.accuracy = a; return this; }
        public Builder direction(float a) { d.direction = a; return this; }
        public Builder latitude(double a) { d.latitude = a; return this; }
        public Builder longitude(double a) { d.longitude = a; return this; }
        public MyLocationData build() { return d; }
    }
}
