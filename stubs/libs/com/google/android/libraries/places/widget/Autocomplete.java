// Stand-in for Google Places (only 6.x is served, without these calls): the search screen's intent (no screen answers it) and its result.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import java.util.ArrayList;
import java.util.List;

/**
 * build() copies the prepared intent and limits it to the caller's package; results come from the
 * EXTRA_PLACE extra.
 */
public class Autocomplete {
    public static final String ACTION = "com.google.android.libraries.places.widget.AUTOCOMPLETE", EXTRA_PLACE = "places/selected_place";

    public static Place getPlaceFromIntent(Intent data) { return data.getParcelableExtra(EXTRA_PLACE); }

    public static class IntentBuilder {
        private final Intent intent = new Intent(ACTION);

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field f : fields) names.add(f.name());
            intent.putExtra("mode", mode.name()).putStringArrayListExtra("fields", names);
        }

        public IntentBuilder setCountry(String country) { intent.putExtra("country", country); return this; }
        public Intent build(Context c) { return new Intent(intent).setPackage(c.getPackageName()); }
    }
}
