/*
 * Keeps one static EasyTracker, created on the first onStart, and sends a screen view then an
 * event through it; calls made before it exists are dropped.
 */
package uk.co.melledex.cottagefinder.wrappers;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public abstract class AnalyticsWrapper extends LoginWrapper {
	
	private static EasyTracker mEasyTracker;	
	
	@Override
	public void onStart() {
		super.onStart();
		if(null == mEasyTracker) {
			mEasyTracker = EasyTracker.getInstance(this);
		}
	}
	
	public static void analyticsNotification(String screenName, String category, String action, String label, long value) {
		if(mEasyTracker != null){
			mEasyTracker.set("&cd", screenName);
			mEasyTracker.send(MapBuilder.createAppView().build());
			mEasyTracker.send(MapBuilder.createEvent(category, action, label, value).build());
		}
	}
	
}
