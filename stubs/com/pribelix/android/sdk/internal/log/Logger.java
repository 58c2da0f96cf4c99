/* Stand-in for the PribeLix SDK's missing classes: its log, tag "PribeLix" unless one is given. */
package com.pribelix.android.sdk.internal.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "PribeLix";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
