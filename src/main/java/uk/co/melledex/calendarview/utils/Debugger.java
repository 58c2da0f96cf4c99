/*
 * Logs an exception at error level, tagged with the caller's class name and method, using its
 * localized message.
 */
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
		Log.e(classRef.getClass().getName() + "::" + method + "#Exception", String.valueOf(e.getLocalizedMessage()));
	}
}
