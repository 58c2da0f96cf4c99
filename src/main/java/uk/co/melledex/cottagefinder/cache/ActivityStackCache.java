/*
 * Keeps a static, process-wide list of activity names used as a stack: push inserts at the front
 * and pop removes a matching name, and each first passes the name to Utils.error; size, contains
 * and clear read or reset that list.
 */
package uk.co.melledex.cottagefinder.cache;

import java.util.LinkedList;

import uk.co.melledex.service.helpers.Utils;

public class ActivityStackCache {
	
	private static LinkedList<String> mActivityStack = new LinkedList<String>();

	private ActivityStackCache() {};
	
	public final static void push(String current) {
		Utils.error("push", current);
		mActivityStack.addFirst(current);
	}
	
	public static void pop(String current) {
		Utils.error("pop", current);
		if(mActivityStack.size() > 0) {
			// Push adds at the front, so this removes the newest entry of that name.
			mActivityStack.remove(current);
		}
	}
	
	public static int size() {
		return mActivityStack.size();
	}
	
	public static void clear() {
		mActivityStack.clear();
	}

	public static boolean contains(String string) {
		return mActivityStack.contains(string);
	}
}
