/*
 * Static helpers shared across the app: joining and zero padding of strings, Unix-second time,
 * logging through android.util.Log that only runs in debug mode, conversion of loosely typed
 * values to strings by a type code, a screen-width bucket in dp, deep copies made by
 * serialisation, and one lazily built set of Universal Image Loader display options. The type
 * codes feed stringFromPrimitive, the level codes feed log, and the resolution constants are the
 * only non-zero values getScreenSize returns. setResource passes a Resources object to
 * ResourceCache.instance, and getString reads through ResourceCache.instance().
 */
package uk.co.melledex.cottagefinder.config.system;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.ResourceCache;

public class Utils {
	
	/**
	 * Widths in dp that getScreenSize returns; it tests them from HIGH_RES down, so AVG_RES (320)
	 * sits between LOW_RES and MED_RES in that order.
	 */
	public static final int AVG_RES = 320;
	public static final int LOW_RES = 240;
	public static final int MED_RES = 600;
	public static final int HIGH_RES = 720;
	
	// Actual types
	public static final int STRING = 241;
	/**
	 * These codes are matched exactly by the switch in stringFromPrimitive; any other int makes it
	 * return null.
	 */
	public static final int INTEGER = 244;
	public static final int DOUBLE = 242;
	public static final int BOOLEAN = 245;
	public static final int LONG = 243;

	/**
	 * The levels are distinct bits, but log matches them with a switch, so a combination such as
	 * ERROR|WARN = 5 logs nothing.
	 */
	public static final short ERROR = 1;
	public static final short DEBUG = 2;
	public static final short WARN = 4;
	public static final short VERBOSE = 8;

	public final static String[] DAYS_OF_WEEK = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	public final static String[] MONTHS = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

	/**
	 * Glue goes only between elements: {"a","b","c"} with ", " gives "a, b, c", an empty array
	 * gives "", and a null element is appended as "null".
	 */
	public static final String implode(String glue, String[] strings) {
		StringBuilder returnString = new StringBuilder();

		int intCounter = 0;
		int intLoop = 0;

		while (intLoop < strings.length) {
			if (intCounter > 0) {
				returnString.append(glue);
			}
			returnString.append(strings[intLoop]);
			intCounter++;
			intLoop++;
		}

		return returnString.toString();
	}

	public static final int time() {
		return (int)( System.currentTimeMillis() / 1000 );
	}

	public static final void error(String className, String functionName) {
		log(className, functionName, Utils.ERROR);
	}

	public static final void warn(String className, String functionName) {
		log(className, functionName, Utils.WARN);
	}

	public static final void debug(String className, String functionName) {
		log(className, functionName, Utils.DEBUG);
	}
	
	public static final void verbose(String className, String functionName) {
		log(className, functionName, Utils.VERBOSE);
	}

	/**
	 * Writes only when Environment.getDebugging() is true, and a level other than the four
	 * constants is dropped; a null tag or message becomes "NULL" first.
	 */
	public static final void log(String className, String functionName, short level) {
		if (Environment.getDebugging() == true) {
			className = Utils.getNull(className);
			functionName = Utils.getNull(functionName);

			switch (level) {
				case Utils.ERROR:
					Log.e(className, functionName);
					break;
				case Utils.DEBUG:
					Log.d(className, functionName);
					break;
				case Utils.WARN:
					Log.w(className, functionName);
					break;
				case Utils.VERBOSE:
					Log.v(className, functionName);
					break;
			}
		}
	}

	public static final String getNull(String string) {
		return (string == null) ? "NULL" : string;
	}

	public static final String getBlank(String string) {
		return (string == null) ? "" : string;
	}

	/**
	 * Uses the runtime class of the passed instance, e.g. "a.b.Foo::load"; passing a Class object
	 * gives "java.lang.Class::load".
	 */
	public static final String buildTagName(Object objectClass, String functionName) {
		return new StringBuilder()
			.append(objectClass.getClass().getName())
			.append("::")
			.append(functionName)
			.toString();
	}
	
	/**
	 * Adds one leading zero only when value + add is 9 or less: (3, 1) gives "04", (9, 1) gives
	 * "10", (123, 0) gives "123".
	 */
	public static String padZero(int value, int add) {
		return (9 < (value + add))
			? "" + (value + add)
			: "0" + (value + add);
	}
	
	public static String padZero(int value) {
		return Utils.padZero(value, 0);
	}
	
	/**
	 * Throws NumberFormatException unless the text is a plain integer: "07" works, "7.0" does not.
	 */
	public static String padZero(String value) {
		return Utils.padZero(Integer.parseInt(value));
	}
	
	/**
	 * Returns null for a null value, for an unknown type code, and for the exact lowercase text
	 * "false" under any type but BOOLEAN. Numeric types parse through double, so INTEGER turns
	 * "3.6" into "4" and DOUBLE turns "5" into "5.0"; text that is not numeric throws
	 * NumberFormatException.
	 */
	public static String stringFromPrimitive(Object value, int type) {
		String formattedValue = null;
		
		if (null == value) {
			formattedValue = null;
		}
		else {
			formattedValue = value.toString();
			
			if (
				Utils.BOOLEAN != type
				&&
				0 == "false".compareTo(formattedValue)
			) {
				formattedValue = null;
			}
			else {
			
				switch (type) {
					case Utils.INTEGER:
						formattedValue = Integer.toString((int)Math.round(Double.parseDouble(formattedValue)));
						break;
					case Utils.BOOLEAN:
						// nothing to do
						break;
					case Utils.DOUBLE:
						formattedValue = ""+Double.parseDouble(formattedValue);
						break;
					case Utils.LONG:
						formattedValue = Long.toString(Math.round(Double.parseDouble(formattedValue)));
						break;
					case Utils.STRING:
						// nothing to do
						break;
					default:
						formattedValue = null;
						break;
				}
				
			}
		}
		
		return formattedValue;
	}

	public static final String coalesceDatabaseEscape(String setValue) {
		return (setValue == null)
			? setValue
			: setValue;
	}

	public static final synchronized void setResource(Resources resources) {
		ResourceCache.instance(resources);
	}

	public static final synchronized String getString(Context context, int res) {
		return ResourceCache.instance().getResource(context, res);
	}

	/**
	 * Takes the shorter screen side in dp and rounds it down to a bucket: 1080x1920 px at density
	 * 3.0 is 360x640 dp, min 360, so AVG_RES; under 240 dp gives 0.
	 */
	@SuppressWarnings("deprecation")
	public static final int getScreenSize(Activity context) {
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float pWidth = (metrics.widthPixels / metrics.density);
		float pHeight = (metrics.heightPixels / metrics.density);
		int roundedScreenSize = Math.round(Math.min(pWidth, pHeight));

		if (HIGH_RES <= roundedScreenSize) {
			return HIGH_RES;
		}
		else if (MED_RES <= roundedScreenSize) {
			return MED_RES;
		}
		else if (AVG_RES <= roundedScreenSize) {
			return AVG_RES;
		}
		else if (LOW_RES <= roundedScreenSize) {
			return LOW_RES;
		}
		else {
			return 0;
		}
	}

	/**
	 * Each part goes through padZero, so ("2014", "3", "7") gives "2014-03-07"; the month is
	 * written as passed.
	 */
	public static final String dateYMD(String year, String month, String date) {
		return new StringBuilder()
			.append(Utils.padZero(year)).append("-")
			.append(Utils.padZero(month)).append("-")
			.append(Utils.padZero(date))
			.toString();
	}

	public static final String dateYMD(int year, int month, int date) {
		return new StringBuilder()
			.append(Utils.padZero(year)).append("-")
			.append(Utils.padZero(month)).append("-")
			.append(Utils.padZero(date))
			.toString();
	}
	
	/**
	 * Serialises the whole object graph to bytes and reads it back, so every reachable object must
	 * be Serializable, and transient fields come back with default values. Failures are logged and
	 * rethrown.
	 */
	public static final Object deepClone(Object oldObj) throws Exception {
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(oldObj);
			oos.flush();
			ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
			ois = new ObjectInputStream(bin);
			
			return ois.readObject();
		}
		catch (Exception zeException) {
			Logging.EXCEPTION(Utils.class, "deepClone", zeException);
			
			throw zeException;
		}
		finally {
			if (oos != null) {
				oos.close();
			}
			if (ois != null) {
				ois.close();
			}
		}
	}

	/**
	 * Built on the first standardOptions call, then every later caller gets the same instance.
	 */
	private static DisplayImageOptions mDisplayImageOptions;

	/**
	 * Returns default settings for displaying images
	 * @return DisplayImageOptions
	 */
	public static final DisplayImageOptions standardOptions() {
		if (mDisplayImageOptions == null) {
			mDisplayImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loading_large) // resource or drawable
					.showImageForEmptyUri(R.drawable.no_image) // resource or drawable
					.showImageOnFail(R.drawable.no_image) // resource or drawable
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.resetViewBeforeLoading(true)
					.build();
		}

		return mDisplayImageOptions;
	}

}
