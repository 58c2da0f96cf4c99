package uk.co.melledex.calendarview.utils;

import android.util.Log;

/**
 * Base debugger class
 * 
 *
 */
public class Debugger {
	
	public static final boolean VERBOSE = true;
	
	public static void exception(Object classRef, Exception e, String method) {
		// Throws if the exception's localized message is null, because Log.e does not accept a
		// null message.
		Log.e(classRef.getClass().getName() + "::" + method + "#Exception", e.getLocalizedMessage());
	}
}
