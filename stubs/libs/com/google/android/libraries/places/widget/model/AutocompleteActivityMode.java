// Stand-in for Google Places (only 6.x is served, without these calls): the search screen's mode.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN }
