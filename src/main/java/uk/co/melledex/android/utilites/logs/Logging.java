package uk.co.melledex.android.utilites.logs;

import uk.co.melledex.android.utilites.helpers.Utils;

/**
 * Handles all logging calls throughout the application. Provides a consistent mechanism
 * for handling logs and exceptions.
 */
public class Logging {

    /**
     * Prints the exception out and offers the opportunity to put a break
     * point here to trace the call stack
     * @param e
     * An Exception Object
     */
    public static final void EXCEPTION(Object classBelongsTo, String methodName, Exception e) {
        // Currently identical to SILENT_EXCEPTION.
        SILENT_EXCEPTION(classBelongsTo, methodName, e);
    }

    /**
     * Prints the exception out and offers the opportunity to put a break
     * point here to trace the call stack
     * @param e
     * An Exception Object
     */
    public static final void SILENT_EXCEPTION(Object classBelongsTo, String methodName, Exception e) {
        // The tag is built from the class name, "::" and the method name; debug lines appear only
        // while Utils.DEBUGGING is true, but the stack trace always prints.
        String tag = Utils.buildTagName(classBelongsTo, methodName);
        Utils.debug(tag, e.toString());
        Utils.debug(tag, e.getLocalizedMessage());
        Utils.debug(tag, e.getMessage());
        e.printStackTrace();
    }


}
