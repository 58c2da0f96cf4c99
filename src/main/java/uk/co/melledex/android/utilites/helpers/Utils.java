package uk.co.melledex.android.utilites.helpers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * General utilities
 */
public class Utils {

	private Utils() { }

	/**
	 * Combine an array of strings into a single string with a given delimiter between each element
	 * @param delimiter
	 * The token to place between each element of the string
	 * @param pieces
	 * The array to turn into a string
	 * @return A String
	 */
	public static final String implode(String delimiter, String[] pieces) {
		StringBuilder sb = new StringBuilder();
		// An empty array returns ""; the delimiter appears only between elements, so {"a","b"}
		// gives "a,b".
		for(int i = 0; i < pieces.length; i++){
			if(i > 0) {
				sb.append(delimiter);
			}
			sb.append(pieces[i]);
		}
		return sb.toString();
	}

	/**
	 * Get the current time in unix time stamp (seconds from epoch)
	 * @return An Integer representing current time in seconds from epoch
	 */
	public static final int time() {
		// Seconds since epoch truncated to int; values beyond Integer.MAX_VALUE wrap negative.
		return (int) (System.currentTimeMillis() / 1000);
	}

	public static final short ERROR = 1;
	public static final short WARN = 4;
	public static final short DEBUG = 2;
	public static final short VERBOSE = 8;

	public static final void error(String TAG, String message) {
		log(TAG, message, ERROR);
	}

	public static final void warn(String TAG, String message) {
		log(TAG, message, WARN);
	}

	public static final void debug(String TAG, String message) {
		log(TAG, message, DEBUG);
	}

	public static final void verbose(String TAG, String message) {
		log(TAG, message, VERBOSE);
	}

	/**
	 * A system log entry
	 * @param TAG
	 * A String to describe who is logging this message
	 * @param message
	 * The message to appear in the system logs
	 * @param type
	 * ERROR, DEBUG, WARN, VERBOSE
	 */
	public static final void log(String TAG, String message, short type) {
		// Logging happens only while DEBUGGING is true; any type other than the four constants is
		// dropped.
		if(DEBUGGING) {
			TAG = getNull(TAG);
			message = getNull(message);
			switch (type) {
			case ERROR:
				Log.e(TAG, message);
				break;
			case DEBUG:
				Log.d(TAG, message);
				break;
			case WARN:
				Log.w(TAG, message);
				break;
			case VERBOSE:
				Log.v(TAG, message);
				break;
			default:
				break;
			}
		}
	}

	public static final String getNull(String e) {
		return e == null ? "NULL" : e;
	}

	public static final String getBlank(String e) {
		return e == null ? "" : e;
	}

	public static final String buildTagName(Object obj, String tag) {
		return new StringBuilder(obj.getClass().getName()).append("::").append(tag).toString();
	}

	public static String padZero(int number, int add) {
		// The sum is padded to two digits only when it is 9 or less, for example 5 gives "05" and
		// 12 gives "12"; negative sums also get a leading "0".
		return (9 < number + add) ? "" + (number+add) : "0" + (number+add);
	}
	public static String padZero(int number) {
		return padZero(number, 0);
	}
	public static String padZero(String number) {
		return padZero(Integer.parseInt(number));
	}

	public static final int STRING = 241;
	public static final int DOUBLE = 242;
	public static final int LONG = 243;
	public static final int INTEGER = 244;
	public static final int BOOLEAN = 245;

	/**
	 * Numeric types round through double, so "2.6" with INTEGER gives "3"; an unknown returnType
	 * gives null, and a non-numeric string throws NumberFormatException.
	 */
	public static String stringFromPrimitive(Object input, int returnType) {
		String output = null;
		if (input == null) {
			output = null;
		} else {
			output = input.toString();
			switch (returnType) {
			case STRING:
			case BOOLEAN:
				break;
			case INTEGER:
				output = Integer.toString((int) Math.round(Double.parseDouble(output)));
				break;
			case LONG:
				output = Long.toString(Math.round(Double.parseDouble(output)));
				break;
			case DOUBLE:
				output = "" + Double.parseDouble(output);
				break;
			default:
				output = null;
				break;
			}
		}
		return output;
	}

	public static final String coalesceDatabaseEscape(String setValue) {
		return setValue;
	}

	public static boolean DEBUGGING = true;

	public static final int LOW_RES = 240;
	public static final int AVG_RES = 320;
	public static final int MED_RES = 600;
	public static final int HIGH_RES = 720;

	public static final int getScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Converts pixels to dp; the smaller side is used so the bucket does not depend on
		// orientation.
		float widthDp = metrics.widthPixels / metrics.density;
		float heightDp = metrics.heightPixels / metrics.density;
		int smallestWidth = Math.round(Math.min(widthDp, heightDp));

		// Buckets the smallest width: 720 or more gives 720, 600 to 719 gives 600, 320 to 599
		// gives 320, 240 to 319 gives 240, and below 240 gives 0.
		return HIGH_RES > smallestWidth ? MED_RES <= smallestWidth ? MED_RES : AVG_RES <= smallestWidth ? AVG_RES : LOW_RES <= smallestWidth ? LOW_RES : 0 : HIGH_RES;
	}

	/**
	 * Keys are the list indexes as strings, "0", "1" and so on, in list order.
	 */
	public static HashMap<String, Object> toHashMap(LinkedList<Object> list) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		for (int i = 0; i < list.size(); i++)
			map.put("" + i, list.get(i));
		
		return map;
	}
	
}
