/*
 * Plain HTTP counterpart of SecureSocketLayer with no verifier or socket factory set. It opens a
 * connection to the request URL, adds the same OAuth or key headers plus the session token, and
 * writes the marshalled body for POST and PUT. It returns the body stream on a 2xx reply or null
 * otherwise, and retries recursively on codes at or below zero while the inherited mMaxAttempts
 * counter allows.
 */
package uk.co.melledex.service.http.layers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import uk.co.melledex.service.ServiceConfig;
import uk.co.melledex.service.ServiceRequest;
import uk.co.melledex.service.ServiceSession;
import uk.co.melledex.service.helpers.Utils;

/**
 * Socket Layer - deals with the calls using HTTP.
 *
 * @see LayerAbstract
 */
public class SocketLayer extends LayerAbstract<HttpURLConnection> {
	public static final String LAYER = "http";
	
	public SocketLayer(ServiceRequest request) {
		super(request);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public InputStream getInputStream() throws IOException, KeyManagementException, CertificateException, KeyStoreException, NoSuchAlgorithmException {
		InputStream is = null;
		
		URL url = new URL(mServiceRequest.getURL());
		
		Utils.warn("URL", mServiceRequest.getURL());
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod(mServiceRequest.getMethod());		
		con.setDoOutput(mServiceRequest.isPost() || mServiceRequest.isPut());
		con.setDoInput(true);
		
		// The Authorization header replaces the key and password headers only when OAuth is
		// enabled and mOAuth was built.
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

		// Output goes out before getResponseCode is called, since that call reads the reply.
		if (mServiceRequest.isPost() || mServiceRequest.isPut()) {
			postData(con.getOutputStream());
		}
		
		try {
			Utils.warn("RESPONSE HEADERS", con.getHeaderFields().toString());
			Utils.warn("RESPONSE CODE", Integer.toString(con.getResponseCode()));
		} catch (Exception e) {
			Utils.logException(this, "getInputStream", e);
		}
		
		// The counter persists across the recursive calls on this object, so there are at most
		// three retries; after that a code of -1 or 0 falls to the error branch.
		if (0 >= con.getResponseCode() && mMaxAttempts-- > 0) {
			is = getInputStream();
		} else if (2 != (con.getResponseCode() / 100)) {
			// The error body is logged and closed, and null is returned so Request skips JSON
			// parsing.
			logErrorStream(con.getErrorStream());
		} else {
			is = con.getInputStream();
		}

		return is;
	}
}
