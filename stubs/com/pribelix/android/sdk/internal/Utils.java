/* Stand-in for the PribeLix SDK's missing classes: broadcasts to its receivers, now or by alarm. */
package com.pribelix.android.sdk.internal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

public final class Utils {

    public static PendingIntent createPendingIntent(Context context, String action, Class<?> receiver) {
        return createPendingIntent(context, action, receiver, new Bundle());
    }

    private static PendingIntent createPendingIntent(Context context, String action, Class<?> receiver, Bundle extras) {
        Intent intent = new Intent(context, receiver).setAction(action).putExtras(extras);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void delayRepeatingExecution(Context context, String action, Class<?> receiver, int millis, Bundle extras) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + millis, millis,
                createPendingIntent(context, action, receiver, extras));
    }

    public static void unregisterDelayedExecution(Context context, String action, Class<?> receiver) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(createPendingIntent(context, action, receiver));
    }
}
