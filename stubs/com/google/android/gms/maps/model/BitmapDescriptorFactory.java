/* Stand-in for Google Play services maps (com.google.android.gms.maps): makes marker icons. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    /** The map's rows show no icons. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
