/*
 * Stand-in for the PribeLix SDK's missing classes: receives the SDK's location alarms and location
 * updates and hands them to GeoLocationService.
 */
package com.pribelix.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pribelix.android.sdk.internal.location.geo.GeoLocationService;

public class ServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setClass(context, GeoLocationService.class));
    }
}
