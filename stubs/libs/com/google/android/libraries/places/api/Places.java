// Stand-in for Google Places (only 6.x is served, without these calls): records initialisation.
package com.google.android.libraries.places.api;

import android.content.Context;
import java.util.Locale;

public class Places {
    private static String apiKey;

    public static boolean isInitialized() { return apiKey != null; }
    public static void initialize(Context c, String key) { initialize(c, key, Locale.getDefault()); }
    /**
     * Keeps only the key and ignores the locale, unlike Places.
     */
    public static void initialize(Context c, String key, Locale locale) { apiKey = key; }
}
