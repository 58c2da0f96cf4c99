/*
 * Fetches a JSON document over HTTP or HTTPS and returns it parsed into a generic object. getJSON
 * assembles the URL, opens a stream through getHTTPSStream or getHTTPStream, and parses it with
 * Gson. Non-2xx responses have their error body logged and yield a null stream. Failures are
 * logged rather than thrown, so callers see null.
 */
package uk.co.melledex.service.http.raw;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import uk.co.melledex.service.helpers.Utils;
import uk.co.melledex.service.http.ssl.TrustedCAX509TrustManager;

/**
 * Manage and transfer streams over HTTP and HTTPS
 */
public class StandardRequest {

	public static Object getJSON(String protocol, String url, String args, Map<String, Object> data){
		Object obj			= null;
		InputStream stream	= null;
		String encodedData	= "";

		if((null != data) && (data.size() > 0)){
			try {
				// If building the query string fails, encodedData stays empty and the request goes
				// out without parameters.
				encodedData = "?"+Utils.buildQueryString(new StringBuilder(), data, 0, "", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The parts are joined with no separators added, so url must carry the host and args the
		// path, e.g. "https" + "://" + "host" + "/items".
		String location = protocol+"://"+url+args+encodedData;
		Utils.warn("URL", location);

		try {
			// The comparison ignores case, so "HTTPS" also takes the TLS path; any other protocol
			// goes through getHTTPStream.
			if(0 == "https".compareToIgnoreCase(protocol)){
				stream = getHTTPSStream(new URL(location));
			} else {
				stream = getHTTPStream(new URL(location));
			}
		} catch (Exception e) {
			Utils.logException(StandardRequest.class, "exec", e);
		}

		if (stream == null) {
			 obj = null;
		} else {
			try
			{
				InputStreamReader reader = new InputStreamReader(stream);

				// A TypeToken of Object lets Gson choose the result's shape from the JSON itself,
				// so callers must inspect what comes back.
				Type type = new TypeToken<Object>(){}.getType();

				Gson gson = new Gson();
				obj = gson.fromJson (reader, type);
			} catch (Exception e) {
				Utils.logException(StandardRequest.class, "exec", e);
			}
		}

		return obj;
	}

	public static InputStream getHTTPStream(URL url) throws IOException {
		InputStream is = null;
		HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		connection.setDoInput(true);
		connection.connect();

		// Integer division keeps only the status class: 204 / 100 = 2 is accepted, while 404 / 100
		// = 4 logs the error body and returns null.
		if (2 != ((connection.getResponseCode()) / 100)) {
			InputStream errorStream = connection.getErrorStream ();
			logErrorStream(errorStream);
		} else {
			is = connection.getInputStream();
		}
		return is;
	}

	public static InputStream getHTTPSStream(URL url) throws IOException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException, CertificateException {
		InputStream is = null;
		HttpsURLConnection connection = (HttpsURLConnection)url.openConnection();

		// Each HTTPS connection gets a newly built socket factory rather than a shared one.
		connection.setSSLSocketFactory(getSSLSocketFactory());

		connection.setDoInput(true);
		connection.connect();

		if (2 != ((connection.getResponseCode()) / 100)) {
			InputStream errorStream = connection.getErrorStream ();
			logErrorStream(errorStream);
		} else {
			is = connection.getInputStream();
		}
		return is;
	}

	private static SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, CertificateException, IOException {
		SSLContext    context          = SSLContext.getInstance("TLS");

		TrustedCAX509TrustManager trustedCAX509TrustManager = new TrustedCAX509TrustManager(null);
		TrustManager  tms[]            = {trustedCAX509TrustManager};

		// The null arguments give the context no key managers and the default random source; the
		// one trust manager decides which server certificates are accepted.
		context.init(null, tms, null);

		SSLSocketFactory sslSocketFactory = context.getSocketFactory();

		return sslSocketFactory;
	}

	protected static void logErrorStream (InputStream errorStream) {
		if (errorStream != null) {
			byte[] b = new byte[1024];
			StringBuilder sb = new StringBuilder("");
			try {
				int bytesRead;
				while ((bytesRead = errorStream.read(b)) != -1) {
					for (int i=0; i < bytesRead; i++) {
						// Each byte becomes one char with no charset decoding, so only single-byte
						// text reads back unchanged.
						sb.append ((char)b[i]);
					}
				}
			} catch (IOException e) {
				Utils.logException(StandardRequest.class, "logErrorStream", e);
			} finally {
				try {
					// Closing sits in finally so the stream is released even when a read fails;
					// whatever was read is still logged below.
					errorStream.close ();
				} catch (IOException e) {
					Utils.logException(StandardRequest.class, "logErrorStream", e);
				}
			}
			Utils.error ("ErrorStream", sb.toString());
		}
	}
}
