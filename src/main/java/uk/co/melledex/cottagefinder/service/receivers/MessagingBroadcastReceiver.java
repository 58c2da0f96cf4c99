package uk.co.melledex.cottagefinder.service.receivers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import uk.co.melledex.cottagefinder.service.MessagingIntent;
import uk.co.melledex.service.helpers.Utils;

/**
 * This {@code WakefulBroadcastReceiver} takes care of creating and managing a
 * partial wake lock for your app. It passes off the work of processing the GCM
 * message to an {@code IntentService}, while ensuring that the device does not
 * go back to sleep in the transition. The {@code IntentService} calls
 * {@code MessagingBroadcastReceiver.completeWakefulIntent()} when it is ready to
 * release the wake lock.
 */
public class MessagingBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive (Context context, Intent intent) {
		Utils.warn("MessagingBroadcastReceiver::onReceive", "initialised");
		// The component is set explicitly so the intent is always delivered to MessagingIntent in
		// this package.
		ComponentName comp = new ComponentName(context.getPackageName(),
				MessagingIntent.class.getName());
		 // Start the service, keeping the device awake while it is launching. 
		startWakefulService(context, (intent.setComponent(comp)));
		// RESULT_OK tells the ordered broadcast that this receiver handled the message.
		setResultCode(Activity.RESULT_OK);
	}

}
