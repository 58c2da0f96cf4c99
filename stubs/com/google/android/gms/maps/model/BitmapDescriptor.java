/* Stand-in for Google Play services maps (com.google.android.gms.maps): a marker's icon. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
