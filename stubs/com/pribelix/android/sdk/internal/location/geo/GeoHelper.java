/* Stand-in for the PribeLix SDK's missing classes: builds location clients and logs their state. */
package com.pribelix.android.sdk.internal.location.geo;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pribelix.android.sdk.internal.log.Logger;

public final class GeoHelper {

    public static GoogleApiClient buildGoogleApiClient(Context context, GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener failedListener) {
        return new GoogleApiClient(context, callbacks, failedListener);
    }

    public static void logOnConnected(String client) {
        Logger.d(client + ": onConnected");
    }

    public static void logOnConnectionSuspended(String client, int cause) {
        Logger.d(client + ": onConnectionSuspended " + cause);
    }

    public static void logOnConnectionFailed(String client, ConnectionResult result) {
        Logger.d(client + ": onConnectionFailed");
    }
}
