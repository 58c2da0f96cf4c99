/*
 * A Report labelled "Exception"; otherwise it is the same as a crash report.
 */
package uk.co.melledex.android.utilites.reporter;

public class ExceptionReport extends Report {
    public ExceptionReport(Throwable exception) {
        super(exception, "Exception");
    }
}
