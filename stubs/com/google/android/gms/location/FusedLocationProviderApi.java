/*
 * Stand-in for Google Play services location (com.google.android.gms.location), which needs the
 * Play services app: hands each request on to Android's LocationManager, for a listener or a
 * PendingIntent as the caller asks.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> mListeners =
            new HashMap<LocationListener, android.location.LocationListener>();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Unlike Play services, which delivers to the calling thread's looper, this stub always
     * delivers updates on the main looper.
     */
    public PendingResult<Status> requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
            final LocationListener listener) {
        removeLocationUpdates(client, listener);
        final int[] left = { request.mNumUpdates };
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (--left[0] <= 0) {
                    removeLocationUpdates(client, listener);
                }
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        mListeners.put(listener, forward);
        manager(client).requestLocationUpdates(request.provider(), request.mInterval, request.mSmallestDisplacement,
                forward, Looper.getMainLooper());
        if (request.mExpirationDuration != Long.MAX_VALUE) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeLocationUpdates(client, listener);
                }
            }, request.mExpirationDuration);
        }
        return new PendingResult<Status>(new Status());
    }

    /**
     * Unlike Play services, this overload hands neither the request's update count nor its
     * expiration to LocationManager, so the PendingIntent keeps getting updates until it is
     * removed.
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            PendingIntent callbackIntent) {
        manager(client).requestLocationUpdates(request.provider(), request.mInterval, request.mSmallestDisplacement,
                callbackIntent);
        return new PendingResult<Status>(new Status());
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = mListeners.remove(listener);
        if (forward != null) {
            manager(client).removeUpdates(forward);
        }
        return new PendingResult<Status>(new Status());
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        manager(client).removeUpdates(callbackIntent);
        return new PendingResult<Status>(new Status());
    }
}
