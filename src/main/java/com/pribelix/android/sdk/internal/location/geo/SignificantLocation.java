/*
 * Keeps two fused-location subscriptions for ServiceReceiver: one fired by movement over a set
 * distance, one fired at a fixed low-power interval. Each has its own GoogleApiClient whose
 * onConnected callback configures its subscription, and connectIfNotConnected either configures at
 * once or starts the connection. Configuring first removes the earlier subscription for the same
 * action, then subscribes again only while location updates are registered in LocationSettings, so
 * one call both refreshes and turns off updates.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.pribelix.android.sdk.ServiceReceiver;
import com.pribelix.android.sdk.internal.Utils;

public class SignificantLocation {

	private static final String SIGNIFICANT_TIME_TAG = "SignificantTime";
	private static final String SIGNIFICANT_DISTANCE_TAG = "SignificantDistance";

    /**
     * Separate clients let each subscription connect, fail and be configured on its own.
     */
    private GoogleApiClient significantTimeClient;
	private GoogleApiClient significantDistanceClient;
	Context context;

    LocationSettings locationSettings;

	public SignificantLocation(final Context context, final LocationSettings locationSettings) {
		this.locationSettings = locationSettings;
		this.context = context;
        significantDistanceClient = GeoHelper.buildGoogleApiClient(context,
                new GoogleApiClient.ConnectionCallbacks() {

                    @Override
                    public void onConnected(Bundle bundle) {
                        // Each successful connect configures again, so a reconnect re-registers
                        // with current settings.
                        GeoHelper.logOnConnected(SIGNIFICANT_DISTANCE_TAG);
                        configureSignificantDistanceUpdates();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        GeoHelper.logOnConnectionSuspended(SIGNIFICANT_DISTANCE_TAG, cause);
                    }

                }, new GoogleApiClient.OnConnectionFailedListener() {

                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        GeoHelper.logOnConnectionFailed(SIGNIFICANT_DISTANCE_TAG,
                                result);
                    }
                });

        significantTimeClient = GeoHelper.buildGoogleApiClient(context,
                new GoogleApiClient.ConnectionCallbacks() {

                    @Override
                    public void onConnected(Bundle bundle) {
                        GeoHelper.logOnConnected(SIGNIFICANT_TIME_TAG);
                        configureSignificantTimeUpdates();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        GeoHelper.logOnConnectionSuspended(SIGNIFICANT_TIME_TAG, cause);
                    }

                }, new GoogleApiClient.OnConnectionFailedListener() {

                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        // Only logs; nothing retries the connection until connectIfNotConnected is
                        // called again.
                        GeoHelper.logOnConnectionFailed(SIGNIFICANT_TIME_TAG, result);
                    }
                });
    }

    /**
     * A client that is still connecting is left alone, since its onConnected will configure it; a
     * connected client is reconfigured, picking up new settings.
     */
    void connectIfNotConnected() {

        if (significantDistanceClient.isConnected()) {
            configureSignificantDistanceUpdates();
        } else if (!significantDistanceClient.isConnecting()) {
            significantDistanceClient.connect();
        }

        if( significantTimeClient.isConnected() ) {
            configureSignificantTimeUpdates();
        } else if( !significantTimeClient.isConnecting() ) {
            significantTimeClient.connect();
        }
    }

    void configureSignificantDistanceUpdates() {
        // Without fine location permission nothing is removed or requested.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Built with the same action string for the removal and for the request below.
            final PendingIntent sigDistanceReceiverIntent = Utils.createPendingIntent(context, "com.pribelix.android.sdk.location.geo.significantdistance", ServiceReceiver.class);
            PendingResult<Status> result = LocationServices.FusedLocationApi.removeLocationUpdates(significantDistanceClient, sigDistanceReceiverIntent);
            // re-register only after the previous updates have been removed
            result.setResultCallback(new ResultCallback<Status>() {

                @Override
                public void onResult(Status status) {
                    // Checked inside the callback, after removal completes, so turning updates off
                    // leaves no distance subscription.
                    if (locationSettings.isLocationUpdatesRegistered()) {
                        LocationRequest significantDistanceRequest = LocationRequest.create();
                        significantDistanceRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                        // Balanced power plus a minimum displacement: a fix is only sent after the
                        // device moves at least significantDistanceMeters.
                        significantDistanceRequest.setSmallestDisplacement(locationSettings.significantDistanceMeters);
                        LocationServices.FusedLocationApi.requestLocationUpdates(significantDistanceClient, significantDistanceRequest, sigDistanceReceiverIntent);
                    }
                }
            });
        }
    }

    /**
     * Requests low power location updates every {@code locationSettings.significantTimeSeconds}
     * seconds, delivered to {@code ServiceReceiver}.
     */
    void configureSignificantTimeUpdates() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final PendingIntent sigTimeReceiverIntent = Utils.createPendingIntent(context, "com.pribelix.android.sdk.location.geo.significanttime", ServiceReceiver.class);
            // Unlike the distance path, removal is not awaited; the request below follows at once.
            LocationServices.FusedLocationApi.removeLocationUpdates(significantTimeClient, sigTimeReceiverIntent);

            // With updates no longer registered, the removal above is all that happens, turning
            // this subscription off.
            if (locationSettings.isLocationUpdatesRegistered()) {
                LocationRequest significantTimeRequest = LocationRequest.create();
                significantTimeRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
                // 1000L makes the multiply long-valued, so large second counts cannot overflow
                // int; 900 s gives 900000 ms.
                significantTimeRequest.setInterval(locationSettings.significantTimeSeconds * 1000L);
                // An equal fastest interval keeps fixes for this subscription from arriving more
                // often than the set period.
                significantTimeRequest.setFastestInterval(locationSettings.significantTimeSeconds * 1000L);
                LocationServices.FusedLocationApi.requestLocationUpdates(significantTimeClient, significantTimeRequest, sigTimeReceiverIntent);
            }
        }
    }

}
