/*
 * Holds process-wide static settings: three environment labels, the selected environment (mutable,
 * starting as development), a debug flag that starts off, and the crash-report endpoint string.
 */
package uk.co.melledex.android.utilites.settings;

public class Config {

	// environments
	public static final String ENVIRONMENT_DEVELOPMENT = "Dev";
	public static final String ENVIRONMENT_TESTING = "Test";
	public static final String ENVIRONMENT_PRODUCTION = "Live";
	public static String ENVIRONMENT = ENVIRONMENT_DEVELOPMENT;
	// debug mode
	public static boolean DEBUGGING = false;
	// crash report script
	public static String REPORT_SCRIPT = "http://crashreporter.example/report.php";

}
