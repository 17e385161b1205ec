// Stand-in for the Baidu map SDK (not served): a parcelable coordinate.
package com.baidu.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels latitude then longitude, and reads them back in that order.
 */
public class LatLng implements Parcelable {
    public final double latitude, longitude;

    public LatLng(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }

    @Override public String toString() { return "latitude: " + latitude + ", longitude: " + longitude; }
    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel p, int flags) { p.writeDouble(latitude); p.writeDouble(longitude); }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        public LatLng createFromParcel(Parcel p) { return new LatLng(p.readDouble(), p.readDouble()); }
        public LatLng[] newArray(int n) { return new LatLng[n]; }
    };
}
