/*
 * Stand-in for the PribeLix SDK's missing classes: the location poll settings, kept on the device
 * in SharedPreferences.
 */
package com.pribelix.android.sdk.internal.location.geo;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationSettings {

    public int maxGpsRequestsPerDay = 24;
    /** Seconds to wait before each next poll; the last entry repeats. */
    public List<Integer> pollingBackoff = Arrays.asList(300, 900, 1800, 3600);
    public int currentPollBackOffSeconds = pollingBackoff.get(0);
    public float significantDistanceMeters = 500f;
    public int significantTimeSeconds = 3600;

    private final SharedPreferences mPreferences;

    public LocationSettings(Context context) {
        mPreferences = context.getSharedPreferences("pribelix.location", Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
    }

    public int getPollBackOffIndex() {
        return mPreferences.getInt("poll_back_off_index", 0);
    }

    public void setPollBackOffIndex(int index) {
        mPreferences.edit().putInt("poll_back_off_index", index).commit();
    }

    /** Polls made today: the count starts again each day. */
    public int getPollsToday() {
        return today().equals(mPreferences.getString("polls_day", null)) ? mPreferences.getInt("polls_today", 0) : 0;
    }

    public void setCurrentNumberOfPolls(int polls) {
        mPreferences.edit().putString("polls_day", today()).putInt("polls_today", polls).commit();
    }

    public boolean isLocationUpdatesRegistered() {
        return mPreferences.getBoolean("updates_registered", false);
    }

    public void setLocationUpdatesRegistered(boolean registered) {
        mPreferences.edit().putBoolean("updates_registered", registered).commit();
    }
}
