/*
 * Stand-in for Google Play services' legacy LocationClient (com.google.android.gms.location),
 * which needs the Play services app: a GoogleApiClient with the legacy callbacks whose requests go
 * through the fused API.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;

public class LocationClient extends GoogleApiClient implements GooglePlayServicesClient {

    public LocationClient(Context context, final GooglePlayServicesClient.ConnectionCallbacks callbacks,
            GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        super(context, new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                callbacks.onConnected(connectionHint);
            }

            @Override
            public void onConnectionSuspended(int cause) {
                callbacks.onDisconnected();
            }
        }, null);
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        LocationServices.FusedLocationApi.requestLocationUpdates(this, request, listener);
    }
}
