/*
 * Runs back-off timed location polls through a Play Services LocationClient under a daily cap.
 * poll picks the delay for the current back-off step, then doPoll counts the poll, advances the
 * step, requests one fix if under the cap (onConnected finishes the request when a connection is
 * needed) and re-arms the alarm. All counters and the chosen delay live in the shared
 * LocationSettings and carry over between alarms.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;
import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.location.geo.PollAlarmReceiver;

public class PollLocation implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {
    final String TAG = getClass().getName();

    private LocationListener mLocListener;
    private LocationClient mLocationClient;
	private Context mContext;
	private LocationSettings mLocSettings;

	public PollLocation(Context iContext, LocationSettings iLocSettings) {
		mContext = iContext;
		mLocSettings = iLocSettings;
		
		mLocationClient = new LocationClient(mContext, this, this);

	}
	
	/**
	 * The delay is read before incrementPolls advances the index: with pollingBackoff [60, 300,
	 * 900] and index 0, this poll arms a 60 s alarm and the next poll reads index 1.
	 */
	void poll(LocationListener iLocListener) {
	    // get polling index
        int pollBackOffIndex = mLocSettings.getPollBackOffIndex();

        // assign current polling 
        assignCurrentPollbackoff(pollBackOffIndex);
        Logger.d(TAG, "Current poll back off index:" + pollBackOffIndex + " with value:"+ mLocSettings.currentPollBackOffSeconds);
        
        doPoll(iLocListener, false);
	}

	/**
	 * Counts the poll and advances the step like poll, but keeps the current delay and arms no
	 * alarm.
	 */
	void startupPoll(LocationListener iLocListener) {
	    doPoll(iLocListener, true);
	}

	private void doPoll(LocationListener iLocListener, boolean isStartupPoll) {
		int pollsToday = mLocSettings.getPollsToday();
		// Counted before the cap check: a stored 9 with maxGpsRequestsPerDay 10 becomes 10, so no
		// fix is requested.
		pollsToday = incrementPolls(pollsToday);

		// if we are below the current allowed polls for today, do a new update
		if( pollsToday < mLocSettings.maxGpsRequestsPerDay){
			mLocListener = iLocListener;
			
			if(mLocationClient.isConnected()) {
				requestLocationUpdates();
			} else if (!mLocationClient.isConnecting()) {
				mLocationClient.connect();
			}
		}

		// if this is not an initial poll, we schedule it for next time
		// regardless of if we are above or below the allowed polls
		if(!isStartupPoll) {					
			schedulePoll();
		}
	}

	/**
	 * With an empty list size - 1 is -1, so the index never advances.
	 */
	boolean isLessThanLastPollingIndex(int pollBackOffIndex) {
	    return pollBackOffIndex  < mLocSettings.pollingBackoff.size() - 1;
    }

    @Override
	public void onConnected(Bundle bundle) {
		Logger.v(TAG, ": onConnected (Google GMS Location)");
		requestLocationUpdates();
	}

    /*
     * Assign current polling backoff to use
     */
    void assignCurrentPollbackoff(int pollBackOffIndex) {
        // An index past the end is clamped and saved, e.g. 5 with three entries becomes 2; an
        // empty list keeps the old delay.
        if( pollBackOffIndex < mLocSettings.pollingBackoff.size()) {
            mLocSettings.currentPollBackOffSeconds = mLocSettings.pollingBackoff.get(pollBackOffIndex);
        } else if( mLocSettings.pollingBackoff.size() > 0) {
        	int lastPollingbackoffIndex = mLocSettings.pollingBackoff.size() - 1;
            mLocSettings.currentPollBackOffSeconds = mLocSettings.pollingBackoff.get(lastPollingbackoffIndex);
            mLocSettings.setPollBackOffIndex(lastPollingbackoffIndex);
        }
    }
    
	int incrementPolls(int pollsToday) {
		// increment the polling backoff index so that the next poll will be further ahead
		int pollBackOffIndex = mLocSettings.getPollBackOffIndex();
		
		if( isLessThanLastPollingIndex(pollBackOffIndex) ) {
		    pollBackOffIndex++;
		} 

		// save current state
		mLocSettings.setPollBackOffIndex(pollBackOffIndex);
		mLocSettings.setCurrentNumberOfPolls(++pollsToday);

		Logger.d(TAG, "Current number of polls for today: " + pollsToday + " / " + mLocSettings.maxGpsRequestsPerDay);
		
		return pollsToday;
	}

	/**
	 * The alarm takes milliseconds, so a 300 s step gives 300000; without registered updates the
	 * alarm is cancelled instead.
	 */
	synchronized void schedulePoll() {
		if( mLocSettings.isLocationUpdatesRegistered() ) {
			GeoLocationService.delayExecution(mContext, PollAlarmReceiver.class, (mLocSettings.currentPollBackOffSeconds * 1000) );
		} else {
			deschedulePoll();
		}
	}


	void deschedulePoll() {
		GeoLocationService.unregisterDelayedExecution(mContext, PollAlarmReceiver.class);
	}

	void requestLocationUpdates() {
		LocationRequest mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// A single fix, dropped after 60 s if none arrives.
		mLocationRequest.setNumUpdates(1);
		mLocationRequest.setExpirationDuration(60 * 1000);	
		mLocationClient.requestLocationUpdates(mLocationRequest, mLocListener);
	}
	
	@Override
	public void onDisconnected() {
		Logger.d(TAG, ": onDisconnected (Google GMS Location)");
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		// Only logs; for a regular poll the alarm already armed by doPoll still brings the next
		// attempt.
		Logger.d(TAG, ": onConnectionFailed (Google GMS Location)");
	}
}
