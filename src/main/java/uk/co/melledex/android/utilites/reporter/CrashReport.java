/*
 * A Report labelled "Crash", sent by the uncaught-exception handler.
 */
package uk.co.melledex.android.utilites.reporter;

public class CrashReport extends Report {
    public CrashReport(Throwable exception) {
        super(exception, "Crash");
    }
}
