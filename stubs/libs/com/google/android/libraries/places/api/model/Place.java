// Stand-in for Google Places (only 6.x is served, without these calls): a parcelable place.
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.maps.model.LatLng;

/**
 * Parcels id, name, address, then the coordinate; id has no getter but is carried through a parcel
 * round trip.
 */
public class Place implements Parcelable {
    public enum Field { ID, NAME, ADDRESS, LAT_LNG }

    private final String id, name, address;
    private final LatLng latLng;

    public Place(String id, String name, String address, LatLng latLng) { this.id = id; this.name = name; this.address = address; this.latLng = latLng; }

    public String getName() { return name; }
    public String getAddress() { return address; }
    public LatLng getLatLng() { return latLng; }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel p, int flags) {
        p.writeString(id); p.writeString(name); p.writeString(address); p.writeParcelable(latLng, flags);
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        public Place createFromParcel(Parcel p) {
            return new Place(p.readString(), p.readString(), p.readString(), p.readParcelable(LatLng.class.getClassLoader()));
        }
        public Place[] newArray(int n) { return new Place[n]; }
    };
}
