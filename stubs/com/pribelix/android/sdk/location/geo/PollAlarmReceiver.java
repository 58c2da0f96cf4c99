/* Stand-in for the PribeLix SDK's missing classes: a poll alarm starts the next location poll. */
package com.pribelix.android.sdk.location.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribelix.android.sdk.internal.location.geo.GeoLocationService;

public class PollAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, GeoLocationService.class).setAction(GeoLocationService.ACTION_POLL));
    }
}
