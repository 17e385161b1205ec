// Stand-in for Google Places (only 6.x is served, without these calls): the client type.
package com.google.android.libraries.places.api.net;

public interface PlacesClient {}
