/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android), which Maven Central
 * does not serve: keeps the fields it is set and writes each hit it is sent to the log, tag
 * "EasyTracker"; nothing goes over the network.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class EasyTracker {

    private static EasyTracker sInstance;

    private final Map<String, String> mFields = new HashMap<String, String>();

    /**
     * The context is ignored here; the real one reads its resource configuration.
     */
    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public void set(String key, String value) {
        mFields.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<String, String>(mFields);
        sent.putAll(hit);
        Log.i("EasyTracker", "send " + sent);
    }
}
