// Stand-in for Google Places (only 6.x is served, without these calls): a search fragment that keeps its fields and listener.
package com.google.android.libraries.places.widget;

import androidx.fragment.app.Fragment;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {
    public List<Place.Field> fields;
    public PlaceSelectionListener listener;

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> f) { fields = f; return this; }
    /**
     * This class never calls the listener, unlike Places, which reports each pick.
     */
    public void setOnPlaceSelectedListener(PlaceSelectionListener l) { listener = l; }
}
