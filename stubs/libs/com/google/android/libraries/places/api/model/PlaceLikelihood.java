// Stand-in for Google Places (only 6.x is served, without these calls): a place found near the user.
package com.google.android.libraries.places.api.model;

public class PlaceLikelihood {
    private final Place place;

    public PlaceLikelihood(Place place) { this.place = place; }

    public Place getPlace() { return place; }
}
