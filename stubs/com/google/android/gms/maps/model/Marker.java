/* Stand-in for Google Play services maps (com.google.android.gms.maps): a marker on the map. */
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public String getTitle() {
        return mOptions.mTitle;
    }

    /** The map's rows always show each marker's title. */
    public void showInfoWindow() {
    }
}
