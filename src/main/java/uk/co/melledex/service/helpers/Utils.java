package uk.co.melledex.service.helpers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;

import uk.co.melledex.service.ServiceConfig;

public class Utils {

private Utils() {
	super();
}
	

public static final String implode(String sep, String[] implosion) {
	//Build a string buffer
	StringBuilder buf = new StringBuilder();

	//Loop through the array
	for (int i = 0; i < implosion.length; i++) {
		if (i > 0) {
			buf.append(sep);
		}
		
		buf.append(implosion[i]);
	}
	
	return buf.toString();
}

/**
 * Used to provide the current Unix format time stamp
 * @return The integer representation of the current time
 */
public static final int time() {
	// Whole seconds since the epoch; the int cast overflows in 2038.
	int ts = (int) (System.currentTimeMillis() / 1000L);
	return ts;
}

/**
 * Used to print out an error message to the system log
 * @param tag
 * @param message
 */
public static final void error(String tag, String message) {
	Utils.log(tag, message, ERROR);
}
	
/**
 * Used to print out a warning message to the system log
 * @param tag
 * @param message
 */
public static final void warn(String tag, String message) {
	Utils.log(tag, message, WARN);
}
	
/**
 * Used to print out a debug message to the system log
 * @param tag
 * @param message
 */
public static final void debug(String tag, String message) {
	Utils.log(tag, message, DEBUG);
}
	
/**
 * Used to print out a verbose message to the system log
 * @param tag
 * @param message
 */
public static final void verbose(String tag, String message) {
	Utils.log(tag, message, VERBOSE);
}
	
/**
 * Used to print out a message to the system log
 * @param tag
 * @param message
 * @param type
 */
@SuppressWarnings("all")
public static final void log(String tag, String message, short type) {
	// Nothing is logged unless debugging is on, and an unknown type is ignored.
	if (ServiceConfig.getDebugging()) {
		tag = getNull(tag);
		message = getNull(message);
		
		switch (type) {
			case ERROR:
				Log.e(tag, message);
				break;
			case WARN:
				Log.w(tag, message);
				break;
			case VERBOSE:
				Log.v(tag, message);
				break;
			case DEBUG:
				Log.d(tag, message);
				break;
		}
	}
}
	
/**
 * Used to ensure that a provided string is not null
 * @param message
 * @return
 */
public static final String getNull(String message) {
	return (null == message)? "NULL" : message;
}
	
/**
 * Used to ensure that a provided string is not null
 * @param message
 * @return
 */
public static final String getBlank(String message) {
	return (null == message)? "" : message;
}

public static final void logException(Object o, String method, Exception exception) {
	String tag = buildTagName(o, method);
	// Logs all three forms because messages can be null, and getNull turns those into "NULL".
	Utils.debug(tag, exception.toString());
	Utils.debug(tag, exception.getLocalizedMessage());
	Utils.debug(tag, exception.getMessage());
	exception.printStackTrace();
}

public static final String buildTagName(Object o, String method) {
	return o.getClass().getName() + "::" + method;
}

public static String padZero(int value, int valueOffset) {
	String ret = null;
	
	// The offset is added before padding, so padZero(8, 1) gives "09" and (9, 1) gives "10".
	if (9 < (value + valueOffset)) {
		ret = "" + (value + valueOffset);
	} else {
		ret = "0" + (value + valueOffset);
	}
	
	return ret;
}


public static String padZero(int value) {
	return padZero(value, 0);
}


public static String padZero(String value) {
	return padZero(Integer.parseInt(value));
}


/**
 * Numbers are parsed through double, so "2.6" as INTEGER gives "3". An unknown type gives null.
 */
public static String stringFromPrimitive(Object objValue, int type) {
	String data = (null == objValue)? null : objValue.toString();
	
	if (null != objValue) {
		switch (type) {
			case DOUBLE:
				// Non-numeric text throws NumberFormatException here.
				data = Double.parseDouble(data) + "";
				
				break;
			case LONG:
				data = Long.toString(Math.round(Double.parseDouble(data)));
				
				break;
			case INTEGER:
				data = Integer.toString((int) Math.round(Double.parseDouble(data)));
				
				break;
			case BOOLEAN:
			case STRING:
				break;
			default:
				data = null;
		}
	}
	
	return data;
}


public static final String coalesceDatabaseEscape(String setValue) {
	return setValue;
}

	
public static final int getScreenSize(Activity mActivity) {
	DisplayMetrics metrics = new DisplayMetrics();
	mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
	float dpX = metrics.widthPixels / metrics.density;
	float dpY = metrics.heightPixels / metrics.density;

	// Uses the shorter side in dp, so rotation does not change the result.
	int dp = Math.round(Math.min(dpX, dpY));
	
	int ret = 0;
	
	if (HIGH_RES <= dp) {
		ret = HIGH_RES;
	} else if (MED_RES <= dp) {
		ret = MED_RES;
	} else if (AVG_RES <= dp) {
		ret = AVG_RES;
	} else if (LOW_RES <= dp) {
		ret = LOW_RES;
	}
	
	return ret;
}

public static String getLocalIpAddress() {
    try {
        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
            NetworkInterface intf = en.nextElement();
            // Returns the first non-loopback IPv4 address.
            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) { 
                    return inetAddress.getHostAddress();
                }
            }
        }
    } catch (SocketException ex) {
    }
    return null;
}


/**
 * Used to take a set and build a query string on an iteration basis
 * @param result
 * @param set
 * @param iteration
 * @param prefix
 * @param firstRun
 * @return
 * @throws Exception 
 */
public static String buildQueryString(StringBuilder result, 
	Map<String, Object> set, int iteration, String prefix, boolean firstRun) throws Exception {
	
	if ((null != set) && (0 < set.size())) {
		Iterator<Entry<String, Object>> entries = set.entrySet().iterator();
		// once is false until the first pair is written, so no '&' goes in front of it.
		for (boolean once = false; entries.hasNext();) { 
			Entry<String, Object> entity = entries.next(); 
			String key = entity.getKey();
			Object val = entity.getValue();
			
			// Entries with a null key or value are left out.
			if ((null != key) && (null != val)) {
				if (false == once) {
					once = true;
				} else {
					result.append(PAIR_SPLIT);
				}
				
				// Below the first level, only hash map keys are kept inside brackets; list items
				// get "[]".
				String prefixTmp = (0 == iteration)? prefix + URLEncoder.encode(key, ServiceConfig.getCharacterEncoding()) :
					prefix + URLEncoder.encode(IDENTIFIER_OPEN + (firstRun? key : "") + IDENTIFIER_CLOSE,
					ServiceConfig.getCharacterEncoding());
				Object objTmp = val;
				
				if (objTmp instanceof LinkedList) {
					// The list is turned into a map first, which keeps the list's order.
					buildQueryString(result, toHashMap((LinkedList<Object>) objTmp), 
					(iteration + 1), prefixTmp, false);
				} else if (objTmp instanceof HashMap) {
					buildQueryString(result, (HashMap<String, Object>) objTmp, (iteration + 1), 
						prefixTmp, true);
				} else {
					if (0 == iteration) {
						result.append(URLEncoder.encode(key, ServiceConfig.getCharacterEncoding()));
					} else {
						result.append(prefixTmp);
					}
					
					result.append("=" + URLEncoder.encode(val.toString(), ServiceConfig.getCharacterEncoding()));
				}
			}
		}
		
		// Both branches return the whole buffer, so nested calls return text that the caller
		// ignores.
		return result.toString();
	} else {
		return result.toString();
	}
}


/**
 * @param set
 * @return
 */
public static HashMap<String, Object> toHashMap(LinkedList<Object> set) {
	HashMap<String, Object> ret = new LinkedHashMap<String, Object>();
	
	//Loop through the linked set
	for (int i = 0; i < set.size(); i++) {
		/**
		 * Put into a HashMap
		 */
		ret.put((i + ""), set.get(i));
	}
		
	return ret;
}
	
//These are to assist with query string building
public static final char IDENTIFIER_OPEN = '[', IDENTIFIER_CLOSE = ']', PAIR_SPLIT = '&';

//Logging constants
public static final short ERROR = 1;
/**
 * The levels are separate bit values, though log() compares them as a single value.
 */
public static final short DEBUG = 1 << 1;
public static final short WARN = 1 << 2;
public static final short VERBOSE = 1 << 3;

//Screen Sizes
public static final int HIGH_RES = 720;
public static final int MED_RES = 600;
public static final int AVG_RES = 320;
public static final int LOW_RES = 240;

//Extended Attribute types
public static final int STRING = 241, DOUBLE = 242, LONG = 243, INTEGER = 244, BOOLEAN = 245;
}
