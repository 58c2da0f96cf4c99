/* Stand-in for Google Play services maps (com.google.android.gms.maps): what a new marker shows. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    String mTitle;

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    /** The map's rows show the title; the camera shows where. */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
