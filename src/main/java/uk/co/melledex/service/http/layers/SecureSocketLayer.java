/*
 * Opens an HTTPS connection for a ServiceRequest and returns the response body stream, or null on
 * a non-2xx reply. getInputStream takes the host name verifier and an SSL socket factory from
 * ServiceConfig. It adds either an OAuth Authorization header or consumer key and password
 * headers, plus the session token once a login is active, then writes the marshalled body for POST
 * and PUT. A response code of zero or below starts another full attempt by recursion, bounded by
 * the inherited mMaxAttempts counter.
 */
package uk.co.melledex.service.http.layers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import uk.co.melledex.service.ServiceConfig;
import uk.co.melledex.service.ServiceRequest;
import uk.co.melledex.service.ServiceSession;
import uk.co.melledex.service.helpers.Utils;
import uk.co.melledex.service.http.domain.NullHostNameVerifier;

import uk.co.melledex.service.http.ssl.TrustedCAX509TrustManager;

/**
 * Secure Socket Layer - deals with the calls using HTTPS.
 *
 * @see LayerAbstract
 */
public class SecureSocketLayer extends LayerAbstract<HttpsURLConnection> {
	public static final String LAYER = "https";

	public SecureSocketLayer(ServiceRequest request) {
		super(request);
	}
	
	/**
	 * Get our <code>InputStream</code> from the service.
	 * 
	 * @return an the <code>InputStream</code>
	 * @see InputStream
	 * @uses Utils
	 * @throws IOException
	 * @throws NoSuchAlgorithmException 
	 * @throws KeyManagementException 
	 * @throws KeyStoreException 
	 * @throws CertificateException 
	 */
	@Override
	public InputStream getInputStream() throws IOException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException, CertificateException {
		InputStream is = null;
		Utils.warn("REQUEST", "-- STARTED");
		
		URL url = new URL(mServiceRequest.getURL());
		
		Utils.error("URL", mServiceRequest.getURL());
		HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
		
		// The verifier is replaced only when domain verification is off; otherwise the connection
		// keeps its default.
		if (!ServiceConfig.getVerifyDomain()) {
			con.setHostnameVerifier(new NullHostNameVerifier());
		}

		// A fresh SSLContext is built on every attempt, retries included.
		con.setSSLSocketFactory(getSSLSocketFactory());
		
		con.setRequestMethod(mServiceRequest.getMethod());
		con.setDoOutput(mServiceRequest.isPost() || mServiceRequest.isPut());
		con.setDoInput(true);
		
		// mOAuth is null when its construction failed or the configured version matched neither
		// OAuth10a nor OAuth20, and then the key and password headers are sent instead.
		if(ServiceConfig.getOAuthEnabled() && null != mOAuth) {
			con.addRequestProperty("Authorization", mOAuth.get());
		} else {
			// Add Keys
	    	con.addRequestProperty("key", ServiceConfig.getConsumerKey());
	    	con.addRequestProperty("password", ServiceConfig.getConsumerSecret());
		}
		
		if(ServiceSession.isActive()) {
	    	con.addRequestProperty("token", ServiceSession.getToken());
		}
		
		try {
			Utils.warn("REQUEST INSTRUCTION", con.getRequestMethod());
			Utils.warn("REQUEST HEADERS", con.getRequestProperties().keySet().toString());
		} catch (Exception e) {
			Utils.logException(this, "getInputStream", e);
		}
		
		con.connect();
		
		// The body is written after connect and before the response code is read, because reading
		// the code completes the exchange.
		if (mServiceRequest.isPost() || mServiceRequest.isPut()) {
			postData(con.getOutputStream());
		}
		
		try {
			Utils.warn("RESPONSE HEADERS", con.getHeaderFields().toString());
			Utils.warn("RESPONSE CODE", Integer.toString(con.getResponseCode()));
		} catch (Exception e) {
			Utils.logException(this, "getInputStream", e);
		}
		
		// getResponseCode gives -1 for an unparsable reply. mMaxAttempts starts at 3 and is
		// decremented only when the code is 0 or below, so there are three retries (four
		// connections) on the same object. After that, -1 / 100 and 0 / 100 are 0, so the error
		// branch runs.
		if (0 >= con.getResponseCode() && mMaxAttempts-- > 0) {
			Utils.warn("REQUEST", "-- FINISHED");
			is = getInputStream();
		} else if (2 != (con.getResponseCode() / 100)) {
			// Integer division groups codes by hundred: 404 / 100 is 4 and 301 / 100 is 3, so
			// redirects land here too, while 204 / 100 is 2 and reaches the success branch.
			logErrorStream(con.getErrorStream());
		} else {
			Utils.warn("REQUEST", "-- FINISHED");
			is = con.getInputStream();
		}

		return is;
	}
	
	/**
	 * Returns a SSLSocketFactory using the configured trust manager.
	 * @return a <code>SSLSocketFactory</code>
	 * @see SSLSocketFactory
	 * @throws KeyStoreException 
	 * @throws CertificateException 
	 * @throws IOException 
	 */
	private SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, CertificateException, IOException {
		SSLContext sc = SSLContext.getInstance("TLS");
		// When certificate checking is off, tms is null and SSLContext.init falls back to the
		// default trust managers; when it is on, only the TrustedCAX509TrustManager is installed.
		TrustManager tms[] = (ServiceConfig.getVerifyCert()) ? new TrustManager[] { new TrustedCAX509TrustManager(null) } : null;
		
		// Install the selected trust manager
		sc.init(null, tms, null);
		
		return sc.getSocketFactory();
	}
}
