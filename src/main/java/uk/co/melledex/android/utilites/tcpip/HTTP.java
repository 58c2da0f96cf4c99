/*
 * Sends HTTP requests with HttpURLConnection and returns the response body stream. The four verb
 * wrappers delegate to REQUEST and turn any exception into a logged null. REQUEST appends the
 * query map, flattened by QUERY_STRING, to the URL, sets the method and headers, and connects. It
 * writes a form-encoded body only for POST and PUT. It returns the input stream on a 2xx status;
 * otherwise it drains and logs the error stream through ERROR_STREAM and returns null.
 */
package uk.co.melledex.android.utilites.tcpip;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;

import uk.co.melledex.android.utilites.helpers.Utils;
import uk.co.melledex.android.utilites.logs.Logging;

public class HTTP {

	/**
	 * Charset passed to every URLEncoder.encode call in QUERY_STRING.
	 */
	public static final String CHARACTER_ENCODING = "utf-8";

	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	public static final String METHOD_PUT = "PUT";
	public static final String METHOD_DELETE = "DELETE";

	/**
	 * Wrap keys below the top level of a nested map, e.g. a[b]; they are URL-encoded too, so they
	 * travel as %5B and %5D.
	 */
	public static final char IDENTIFIER_OPEN = '[';
	public static final char IDENTIFIER_CLOSE = ']';

	public static final char PAIR_SPLIT = '&';

	// POST
	public static InputStream POST(String url, Map<String, Object> query,
			Map<String, Object> post, Map<String, String> headers) {
		// Stays null unless REQUEST returns a 2xx stream; a malformed URL, I/O failure or other
		// exception is logged and also yields null.
		InputStream inputStream = null;
		try {
			inputStream = REQUEST(url, query, post, headers, METHOD_POST);
		} catch (Exception exception) {
			Logging.SILENT_EXCEPTION(HTTP.class, "POST", exception);
		}
		return inputStream;
	}

	// GET
	public static InputStream GET(String url, Map<String, Object> query,
			Map<String, String> headers) {
		InputStream inputStream = null;
		try {
			// A null body is passed, so REQUEST never writes output for GET.
			inputStream = REQUEST(url, query, null, headers, METHOD_GET);
		} catch (Exception exception) {
			Logging.SILENT_EXCEPTION(HTTP.class, "GET", exception);
		}
		return inputStream;
	}

	// PUT
	public static InputStream PUT(String url, Map<String, Object> query,
			Map<String, Object> post, Map<String, String> headers) {
		InputStream inputStream = null;
		try {
			inputStream = REQUEST(url, query, post, headers, METHOD_PUT);
		} catch (Exception exception) {
			Logging.SILENT_EXCEPTION(HTTP.class, "PUT", exception);
		}
		return inputStream;
	}
	
	// DELETE
	public static InputStream DELETE(String url, Map<String, Object> query,
			Map<String, String> headers) {
		InputStream inputStream = null;
		try {
			// Like GET, no body is sent; only the query map reaches the server.
			inputStream = REQUEST(url, query, null, headers, METHOD_DELETE);
		} catch (Exception exception) {
			Logging.SILENT_EXCEPTION(HTTP.class, "DELETE", exception);
		}
		return inputStream;
	}

	// REQUEST
	public static InputStream REQUEST(String url, Map<String, Object> query,
			Map<String, Object> post, Map<String, String> headers, String type)
			throws Exception {

		StringBuilder request = null;
		InputStream inputStream = null;

		// CALC QUERY
		String queryParams = null;
		// QUERY_STRING returns the builder's text and never null, so any non-null map, even an
		// empty one, appends '?' to the URL.
		if (null != query) {
			queryParams = QUERY_STRING(new StringBuilder(), query, 0, "", true);
			if (null != queryParams) {
				request = new StringBuilder();
				request.append(url);
				request.append('?');
				request.append(queryParams);
				url = request.toString();
			}
		}

		// USE QUERY
		Utils.warn("URL", url);
		URL connect = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) connect
				.openConnection();

		// Method and headers must be set before connect(), because HttpURLConnection rejects these
		// changes once connected.
		connection.setRequestMethod(type);
		boolean outputEnabled = OUTPUT(type);
		connection.setDoOutput(outputEnabled);
		connection.setDoInput(true);

		// ADD HEADERS
		if (null != headers) {
			Iterator<Entry<String, String>> iterator = headers.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				connection.addRequestProperty(entry.getKey(), entry.getValue());
			}
		}

		// Logging failures are swallowed here so they cannot abort the request.
		try {
			Utils.warn("REQUEST INSTRUCTION", connection.getRequestMethod());
			Utils.warn("REQUEST HEADERS", connection.getRequestProperties()
					.toString());
		} catch (Exception exception) {
			Logging.SILENT_EXCEPTION(HTTP.class, "REQUEST", exception);
		}

		// SEND DATA
		connection.connect();

		// OUTPUT restricts the body to POST and PUT, matching setDoOutput above; a null post map
		// sends no body.
		if (outputEnabled && null != post) {
			// CALC DATA
			OutputStreamWriter streamWriter = new OutputStreamWriter(
					connection.getOutputStream());
			String data = QUERY_STRING(new StringBuilder(), post, 0, "", true);
			if (null != data) {
				Utils.warn("REQUEST DATA", data);
				streamWriter.write(data);
				streamWriter.flush();
			}
		}

		// Log HEADERS
		try {
			Utils.warn("RESPONSE HEADERS", connection.getHeaderFields()
					.toString());
			Utils.warn("RESPONSE CODE",
					String.valueOf(connection.getResponseCode()));
		} catch (Exception exception) {
			Logging.SILENT_EXCEPTION(HTTP.class, "REQUEST", exception);
		}

		// READ DATA
		if (2 != (connection.getResponseCode() / 100)) { // Request failed
			ERROR_STREAM(connection.getErrorStream());
			inputStream = null;
		} else { // Request good
			inputStream = connection.getInputStream();
		}
		return inputStream;
	}
	
	public static boolean OUTPUT(final String type) {
		// compareTo equal to zero is an exact, case-sensitive match, so "post" would not enable
		// output.
		return (METHOD_POST.compareTo(type) == 0 || METHOD_PUT.compareTo(type) == 0);
	}

	// ERROR STREAM
	public static void ERROR_STREAM(InputStream inputStream) {
		if (null != inputStream) {
			// Reads in 1 KB chunks and appends one char per byte, with no charset decoding.
			byte[] buffer = new byte[1024];
			int characters;
			StringBuilder builder = new StringBuilder("");
			try {
				while (true) {
					characters = inputStream.read(buffer);
					if (-1 == characters) {
						break;
					}
					for (int c = 0; c < characters; c++) {
						builder.append((char) buffer[c]);
					}
				}
			} catch (IOException exception) {
				Logging.SILENT_EXCEPTION(HTTP.class, "logErrorStream",
						exception);
			} finally {
				try {
					// Closed in finally so the stream is released even when a read fails; whatever
					// text was collected before the failure is still logged.
					inputStream.close();
				} catch (IOException exception) {
					Logging.SILENT_EXCEPTION(HTTP.class, "logErrorStream",
							exception);
				}
			}
			Utils.error("ErrorStream", builder.toString());
		}
	}

	// NEST QUERY
	@SuppressWarnings("unchecked")
	public static String QUERY_STRING(StringBuilder query,
			Map<String, Object> data, int level, String decorator,
			boolean assoc) throws Exception {
		// A null or empty map adds nothing and returns whatever the shared builder already holds.
		if (null != data && data.size() > 0) {
			String key, keyTmp, decoratorTmp;
			Object value, objTmp;
			boolean split = false;
			Iterator<Entry<String, Object>> iterator = data.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, Object> keys = iterator.next();
				key = keys.getKey();
				value = keys.getValue();
				// Entries with a null key or value are skipped and add no separator.
				if (null != key && null != value) {
					if (!split) {
						split = true;
					} else {
						query.append(PAIR_SPLIT);
					}
					// cascade decorator
					if (0 == level) {
						decoratorTmp = decorator
								+ URLEncoder.encode(key, CHARACTER_ENCODING);
					} else {
						// For list-derived maps assoc is false, so the key is dropped and the
						// bracket pair is empty, giving a%5B%5D=x.
						keyTmp = assoc ? key : "";
						decoratorTmp = decorator
								+ URLEncoder.encode(
										IDENTIFIER_OPEN + keyTmp
												+ IDENTIFIER_CLOSE,
										CHARACTER_ENCODING);
					}
					objTmp = value;

					// The LinkedList check runs first and recursion appends into the same builder;
					// only HashMap values recurse otherwise, so other Map types are written via
					// toString.
					if (objTmp instanceof LinkedList<?>) {
						QUERY_STRING(query,
								Utils.toHashMap((LinkedList<Object>) objTmp),
								level + 1, decoratorTmp, false);
					} else if (objTmp instanceof HashMap<?, ?>) {
						// Example: {"a": {"b": "c"}} recurses with decorator "a" and emits
						// a%5Bb%5D=c.
						QUERY_STRING(query, (HashMap<String, Object>) objTmp, level + 1,
								decoratorTmp, true);
					} else {
						if (0 == level) {
							query.append(URLEncoder.encode(key,
									CHARACTER_ENCODING));
						} else {
							query.append(decoratorTmp);
						}
						query.append("="
								+ URLEncoder.encode(value.toString(),
										CHARACTER_ENCODING));
					}

				}
			}
			// Returns the whole builder, including text from outer levels; recursive callers
			// ignore this value.
			return query.toString();
		} else {
			return query.toString();
		}
	}
}
