package uk.co.melledex.cottagefinder.config.system;

import uk.co.melledex.android.BuildConfig;
import uk.co.melledex.android.utilites.settings.Config;
import uk.co.melledex.cottagefinder.google.GoogleDirections;

/**
 * The app's settings: the hosts it talks to, the links it mails, the database and the cache
 * lifetimes.
 *
 * The hosts default to the live ones. The system property {@link #SERVER}, e.g.
 * "http://127.0.0.1:8080", moves the feed, the images, the booking pages, the customer service,
 * the directions and the crash reports all to that one server.
 */
public class Environment {

	public static final String SERVER = "cottagefinder.server";

	private static final String WEBSITE_DOMAIN = "www.cottagefinder.example";
	private static final String SERVICE_URL = "%1$s://%2$s.service.example/v1.0/%3$s/%4$s%5$s";

	/**
	 * Static and shared across the app; setImageResScale changes it for every later caller.
	 */
	private static int mImageResScale = 512;

	/**
	 * Read on every call, so setting or clearing the property takes effect at once.
	 */
	private static String server() {
		return System.getProperty(SERVER);
	}

	/** The given protocol, or the server's when one is set. */
	private static String protocol(String protocol) {
		return null == server() ? protocol : server().substring(0, server().indexOf("://"));
	}

	/** The given host, or the server's host and port when one is set. */
	private static String host(String host) {
		return null == server() ? host : server().substring(server().indexOf("://") + 3);
	}

	public static String getEnvironmentString() {
		return BuildConfig.DEBUG ? Config.ENVIRONMENT_DEVELOPMENT : Config.ENVIRONMENT_PRODUCTION;
	}

	public static boolean getDebugging() {
		return BuildConfig.DEBUG;
	}

	/* The listings feed: String.format(path, protocol, domain). */

	public static String getServicePath() {
		return "%1$s://%2$s/api/feed.php";
	}

	public static String getServiceProtocol() {
		return protocol("https");
	}

	public static String getWebsiteDomain() {
		return host(WEBSITE_DOMAIN);
	}

	public static String getServiceKey() {
		return "YOUR_FEED_KEY";
	}

	public static String getCharacterEncoding() {
		return "UTF-8";
	}

	/* The customer service: String.format(url, protocol, service, controller, action, query). */

	public static String getCustomerServiceURL() {
		return null == server() ? SERVICE_URL : "%1$s://" + host(null) + "/%2$s/v1.0/%3$s/%4$s%5$s";
	}

	public static String getCustomerServiceProtocol() {
		return protocol("https");
	}

	/* Property images. */

	public static String getImageProtocol() {
		return protocol("http");
	}

	/** Format of (protocol, domain, property id, image name). */
	public static String getWebsiteImagePath() {
		return "%1$s://%2$s/images/%3$d/%4$s";
	}

	/** Format of (protocol, domain, property id). */
	public static String getSmallImagePath() {
		return "%1$s://%2$s/images/%3$d/small.jpg";
	}

	/** Format of (property id, width, file name). */
	public static String getImageResSource() {
		// Protocol and domain are already filled in, so the caller formats only three values: id
		// 42, width 512 and "a.jpg" give ".../images/42/512/a.jpg".
		return getImageProtocol() + "://" + getWebsiteDomain() + "/images/%1$d/%2$d/%3$s";
	}

	public static int getImageResScale() {
		return mImageResScale;
	}

	public static void setImageResScale(int scale) {
		mImageResScale = scale;
	}

	/* Booking pages: format of (protocol, domain, property id, date, nights, rfx, enquire). */

	public static String getBookingPath() {
		return "%1$s://%2$s/book?property=%3$d&date=%4$s&duration=%5$d&rfx=%6$s&enquire=%7$s";
	}

	public static String getBookingProtocol() {
		return protocol("https");
	}

	public static String getRFXCode() {
		return "ANDROID";
	}

	public static int getDefaultBrand() {
		return 1;
	}

	/* The links mailed to the user, which IntentListenerActivity opens (see the manifest). */

	public static String getIntentURL() {
		// Ignores SERVER, unlike the hosts above, so mailed links are matched against the live
		// domain either way.
		return "http://" + WEBSITE_DOMAIN;
	}

	public static String getActivateAccountPath() {
		return "/app/activate";
	}

	public static String getResetPasswordPath() {
		return "/app/reset-password";
	}

	public static String getChangePasswordPath() {
		return "/app/change-password";
	}

	/* Driving directions and crash reports. */

	public static String getDirectionsProtocol() {
		return protocol(GoogleDirections.PROTOCOL);
	}

	public static String getDirectionsHost() {
		return host(GoogleDirections.URI);
	}

	public static String getReportScript() {
		return null == server() ? Config.REPORT_SCRIPT : server() + "/report.php";
	}

	/* The database and its cache lifetimes, in seconds. */

	public static String getDatabaseName() {
		return "cottagefinder.db";
	}

	public static int getDatabaseVersion() {
		return 3;
	}

	public static int getFeaturedTTL() {
		// 3,600 s, one hour.
		return 60 * 60;
	}

	public static int getSearchTTL() {
		// 900 s, fifteen minutes.
		return 15 * 60;
	}

	public static int getPropertyTTL() {
		// 86,400 s, one day.
		return 24 * 60 * 60;
	}

	public static int getMaximumTTL() {
		// 604,800 s, seven days; the longest of the lifetimes here.
		return 7 * 24 * 60 * 60;
	}

	public static int getMaximumSearchListCache() {
		return 10;
	}
}
