/*
 * Runs back-off timed, high-accuracy location bursts for a caller-supplied listener under a daily
 * cap, with the next burst fired by a repeating alarm to ServiceReceiver. start resets the
 * back-off and polls, continuePolling polls from the stored step, and doPoll counts the poll and
 * starts continuous updates through one GoogleApiClient. Updates run until stopLocationRequest,
 * whose separate client removes them and, for non-startup polls, arms the alarm with the current
 * back-off delay. Counters and the delay live in the shared LocationSettings.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.pribelix.android.sdk.ServiceReceiver;
import com.pribelix.android.sdk.internal.Utils;
import com.pribelix.android.sdk.internal.log.Logger;

public class StandardLocation {

    /**
     * Once started, fixes arrive about every second, at most every half second, until
     * removeUpdates.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 500;

    private LocationListener mLocListener;
    /**
     * Client used to request updates and, in removeUpdates, to remove them again.
     */
    private GoogleApiClient startLocationUpdates;
    /**
     * Its only job is to trigger removeUpdates on connect.
     */
    private GoogleApiClient stopLocationUpdates;
    private Context context;
    private LocationSettings locationSettings;
    /**
     * Mode of the latest doPoll; the connection-failure callback and removeUpdates read it to
     * decide whether to arm the next alarm.
     */
    private boolean isStartupPoll;
    
    public StandardLocation(Context context, LocationSettings locationSettings) {
        this.context = context;
        this.locationSettings = locationSettings;

        startLocationUpdates = GeoHelper.buildGoogleApiClient(context,
                    new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            GeoHelper.logOnConnected("startLocationUpdates");
                            requestLocationUpdates();
                        }
                        @Override
                        public void onConnectionSuspended(int cause) {
                            GeoHelper.logOnConnectionSuspended("startLocationUpdates", cause);
                        }
                    },
                    new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            GeoHelper.logOnConnectionFailed("startLocationUpdates", result);
                            // A failed connection means no burst and no stop, so for a regular
                            // poll the alarm is armed here to keep polling going.
                            if(!isStartupPoll) {
                                schedulePoll();
                            }
                        }
                    }
            );

        stopLocationUpdates = GeoHelper.buildGoogleApiClient(context,
                    new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            GeoHelper.logOnConnected("stopLocationUpdates");
                            removeUpdates();
                        }
                        @Override
                        public void onConnectionSuspended(int cause) {
                            GeoHelper.logOnConnectionSuspended("stopLocationUpdates", cause);
                        }
                    },
                    new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            GeoHelper.logOnConnectionFailed("stopLocationUpdates", result);
                        }
                    }
            );
        }
        
    public void start(LocationListener iLocListener) {
        // Resetting to 0 restarts back-off at the first entry of pollingBackoff.
        locationSettings.setPollBackOffIndex(0);
        poll(iLocListener);
    }

    public void continuePolling(LocationListener iLocListener) {
        poll(iLocListener);
    }

    /**
     * The delay is read before incrementPolls advances the index: with pollingBackoff [60, 300,
     * 900] and index 0, this poll uses 60 s and the next reads index 1.
     */
    private void poll(LocationListener iLocListener) {
        // get polling index
        int pollBackOffIndex = locationSettings.getPollBackOffIndex();

        // assign current polling
        assignCurrentPollbackoff(pollBackOffIndex);
        Logger.d("Current poll back off index:" + pollBackOffIndex + " with value:"+ locationSettings.currentPollBackOffSeconds);

        doPoll(iLocListener, false);
    }

    void startupPoll(LocationListener iLocListener) {
        doPoll(iLocListener, true);
    }

    private void doPoll(LocationListener iLocListener, boolean isStartupPoll) {
        // Stored before connecting because the callbacks run later and need this poll's mode.
        this.isStartupPoll = isStartupPoll;
        int pollsToday = locationSettings.getPollsToday();
        // Counted before the cap check: a stored 9 with maxGpsRequestsPerDay 10 becomes 10, so no
        // updates start.
        pollsToday = incrementPolls(pollsToday);

        // if we are below the current allowed polls for today, do a new update
        if( pollsToday < locationSettings.maxGpsRequestsPerDay){
            // Over the cap no updates start; this method never arms the alarm itself.
            mLocListener = iLocListener;

            if(startLocationUpdates.isConnected()) {
                requestLocationUpdates();
            } else if (!startLocationUpdates.isConnecting()) {
                startLocationUpdates.connect();
            }
        }
    }

    private void removeUpdates() {
        // Removes the listener's updates from the requesting client, not from the client that got
        // connected here.
        LocationServices.FusedLocationApi.removeLocationUpdates(startLocationUpdates, mLocListener);
        // if this is not an initial poll, we schedule it for next time
        // regardless of if we are above or below the allowed polls
        if(!isStartupPoll) {
            schedulePoll();
        }
    }

    /**
     * A call while the stop client is connecting does nothing more; its onConnected will run
     * removeUpdates.
     */
    public void stopLocationRequest() {
        if(stopLocationUpdates.isConnected()) {
            removeUpdates();
        } else if (!stopLocationUpdates.isConnecting()) {
            stopLocationUpdates.connect();
        }
    }
    
    boolean isLessThanLastPollingIndex(int pollBackOffIndex) {
        // With an empty list size - 1 is -1, so the index never advances.
        return pollBackOffIndex  < locationSettings.pollingBackoff.size() - 1;
    }

    /*
     * Assign current polling backoff to use
     */
    void assignCurrentPollbackoff(int pollBackOffIndex) {
        // An index past the end is clamped and saved, e.g. 5 with three entries becomes 2; an
        // empty list keeps the old delay.
        if( pollBackOffIndex < locationSettings.pollingBackoff.size()) {
            locationSettings.currentPollBackOffSeconds = locationSettings.pollingBackoff.get(pollBackOffIndex);
        } else if( locationSettings.pollingBackoff.size() > 0) {
            int lastPollingbackoffIndex = locationSettings.pollingBackoff.size() - 1;
            locationSettings.currentPollBackOffSeconds = locationSettings.pollingBackoff.get(lastPollingbackoffIndex);
            locationSettings.setPollBackOffIndex(lastPollingbackoffIndex);
        }
    }

    /**
     * Stores the advanced index and the new count and returns the count; the index stops at the
     * last step, so the delay stops growing there.
     */
    int incrementPolls(int pollsToday) {
        // increment the polling backoff index so that the next poll will be further ahead
        int pollBackOffIndex = locationSettings.getPollBackOffIndex();

        if( isLessThanLastPollingIndex(pollBackOffIndex) ) {
            pollBackOffIndex++;
        }

        // save current state
        locationSettings.setPollBackOffIndex(pollBackOffIndex);
        locationSettings.setCurrentNumberOfPolls(++pollsToday);

        Logger.d("Current number of polls for today: " + pollsToday + " / " + locationSettings.maxGpsRequestsPerDay);

        return pollsToday;
    }

    synchronized void schedulePoll() {
        if( locationSettings.isLocationUpdatesRegistered() ) {
            // Delay is in milliseconds, so a 300 s step gives 300000; deschedulePoll passes the
            // same action and class to cancel it.
            Utils.delayRepeatingExecution(context, "com.pribelix.android.sdk.location.geo.alarm", ServiceReceiver.class, locationSettings.currentPollBackOffSeconds * 1000, new Bundle());
        } else {
            deschedulePoll();
        }
    }

    void deschedulePoll() {
        Utils.unregisterDelayedExecution(context, "com.pribelix.android.sdk.location.geo.alarm", ServiceReceiver.class);
    }

    void requestLocationUpdates() {

        // Without fine location permission no updates start, so for a regular poll the next alarm
        // waits on stopLocationRequest.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
            locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

            LocationServices.FusedLocationApi.requestLocationUpdates(startLocationUpdates, locationRequest, mLocListener);
        }
    }
}
