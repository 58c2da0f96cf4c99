/* Stand-in for Google Play services maps (com.google.android.gms.maps): what a new marker shows. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    String mTitle;
    LatLng mPosition;
    BitmapDescriptor mIcon;

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }
}
