/*
 * Handles each push message that MessagingBroadcastReceiver hands over with a wake lock. For a
 * non-empty message of the send-error, deleted or normal type, showNotification logs every extra
 * and may store the "p" value in the shared static PribeLixManager.phash. It then shows the
 * "payload" text as a toast if an activity is active, or otherwise posts a system notification
 * that follows the saved notification, sound and vibrate settings. Each handled intent ends by
 * releasing the receiver's wake lock.
 */
package uk.co.melledex.cottagefinder.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import uk.co.melledex.android.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import uk.co.melledex.android.activities.MainActivity;
import uk.co.melledex.cottagefinder.cache.SavedPreferencesCache;
import uk.co.melledex.cottagefinder.config.system.Notifications;
import uk.co.melledex.cottagefinder.service.receivers.MessagingBroadcastReceiver;
import uk.co.melledex.cottagefinder.tools.PribeLixManager;
import uk.co.melledex.cottagefinder.wrappers.ActivityWrapper;
import uk.co.melledex.service.helpers.Utils;

public class MessagingIntent extends IntentService {

	public static final String TAG = "MessagingIntent";

	private NotificationManager mNotificationManager;

	/**
	 * Fixed ID, so each posted message replaces the previous notification instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 1;

	public MessagingIntent () {
		super(TAG);
		Utils.warn("MessagingIntent::MessagingIntent", "initialised");
	}

	@Override
	protected void onHandleIntent (final Intent intent) {
		Utils.warn("MessagingIntent::onHandleIntent", "initialised");

		// Setup the save cache
		SavedPreferencesCache.instance(getApplicationContext());

		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		// The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// All three handled message types take the same path; any other type, or empty extras,
		// shows nothing.
		if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				showNotification(extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				showNotification(extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				showNotification(extras);
			}
		}
		// Releases the wake lock taken by startWakefulService in the receiver; without it the
		// device would be kept awake.
		MessagingBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a toast or a notification and post it.
	private void showNotification (Bundle bundle) {
		Utils.warn("MessagingIntent::sendNotification", bundle.toString());
		Integer phash_len = 5;
		// A key whose value is not a String gives null from getString, and the length or format
		// call then throws, ending the loop for the remaining keys.
		try {
			for (String key : bundle.keySet()) {
				// A "p" value longer than five characters replaces PribeLixManager.phash;
				// shorter values are ignored. The key match ignores case.
				if ( "p".compareToIgnoreCase(key) == 0 && bundle.getString(key).length() > phash_len ) {
					PribeLixManager.phash = bundle.getString(key);
				} else if ( "payload".compareToIgnoreCase(key) == 0 && bundle.getString(key).length() > 0 ) {
					String payload_msg = bundle.getString(key);
				}

 				Log.d(TAG, String.format("onMessage: %s=%s", key, bundle.getString(key)));
			}
		} catch (NullPointerException e) {
		}


		// An active activity gets a toast; otherwise a notification is posted only when
		// notifications are enabled, and if neither holds the message is dropped.
		if ( ActivityWrapper.isActive() ) {
			ActivityWrapper.instance().showToast( bundle.getString("payload") );
		} else if ( Notifications.instance().enabled() ) {
			mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent notifyIntent = new Intent(this, MainActivity.class);
			// A service context needs NEW_TASK to start an activity; CLEAR_TASK replaces any
			// existing task for the app.
			notifyIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
			// Every extra of the message is forwarded, so MainActivity sees the same keys,
			// including "payload".
			notifyIntent.putExtras(bundle);

			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
			// extras with those of the newest message.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT );

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("Sykes Cottages")
					.setContentText(bundle.getString("payload"))
					.setAutoCancel(true)
					;

			if ( Notifications.instance().sound() ) {
				mBuilder.setSound( RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) );
			}
			// Lights are set on every notification: white, 500 ms on, 500 ms off.
			mBuilder.setLights( Color.WHITE,  500, 500 );
			if ( Notifications.instance().vibrate() ) {
				// The first value is the delay before vibrating and the second the vibration
				// length, so it waits 500 ms and then vibrates for 500 ms.
				mBuilder.setVibrate( new long[] { 500, 500 } );
			}

			mBuilder.setContentIntent(contentIntent);
			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		}
	}

}
