package uk.co.melledex.service.helpers;

/**
 * This is a simple helper for helpful string tasks 
 */
public class StringUtils {
	//Check whether a string is empty
	 // 1. Null
	 // 2. Is blank (==0, == white space only)
	public static boolean isStringEmpty(String string) {
		if(string == null) {
			return true;
		}
		
		string = string.trim();
		// After the trim, the length test alone decides the result.
		return ((string.length() <= 0) || "".equals(string.trim()));
	}

}
