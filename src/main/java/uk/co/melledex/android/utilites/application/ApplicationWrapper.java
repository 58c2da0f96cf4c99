/*
 * Records the environment name and the package information that crash reports need, and installs a
 * default uncaught-exception handler that starts sending a crash report and then passes the
 * exception on to the handler that was installed before. The constructor runs first: it sets
 * Config.ENVIRONMENT and swaps the handler. onCreate then fills PACKAGE_INFO, which each Report
 * reads when it is constructed.
 */
package uk.co.melledex.android.utilites.application;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import uk.co.melledex.android.utilites.reporter.CrashReport;
import uk.co.melledex.android.utilites.reporter.Report;
import uk.co.melledex.android.utilites.settings.Config;

/**
 * Base application that stores the environment and package information and
 * reports uncaught exceptions before passing them to the system handler.
 */
public class ApplicationWrapper extends Application {

    public static PackageInfo PACKAGE_INFO;

    protected Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = new Thread.UncaughtExceptionHandler(){
        @Override
        public void uncaughtException(Thread thread, Throwable exception) {
            Report crashReport = new CrashReport(exception);
            crashReport.send();
            mSystemUncaughtExceptionHandler.uncaughtException(thread, exception);
        }
    };

    protected Thread.UncaughtExceptionHandler mSystemUncaughtExceptionHandler;

    public ApplicationWrapper(String environment) {
        Config.ENVIRONMENT = environment;

        // The previous default handler is saved before it is replaced, so it still gets each
        // uncaught exception after the report has been started.
        mSystemUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
    }

    @Override
    public void onCreate(){
        // PACKAGE_INFO is looked up only once; if the lookup fails it stays null, and reports then
        // carry no application name or version.
        if (PACKAGE_INFO == null) {
            try {
                PACKAGE_INFO = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
