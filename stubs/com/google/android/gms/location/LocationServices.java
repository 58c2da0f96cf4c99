/* Stand-in for Google Play services location (com.google.android.gms.location): the fused API. */
package com.google.android.gms.location;

public final class LocationServices {

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
