package uk.co.melledex.service.http.layers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import uk.co.melledex.service.ServiceConfig;
import uk.co.melledex.service.ServiceRequest;
import uk.co.melledex.service.helpers.Utils;
import uk.co.melledex.service.http.oauth.OAuth;
import uk.co.melledex.service.http.oauth.OAuth10a;
import uk.co.melledex.service.http.oauth.OAuth20;

/**
 * Abstract Layer - class the defines all shared methods.
 *
 * @param 	C	A HttpURLConnection to distinguish between different implementations of HTTP
 * @see 	HttpURLConnection
 */
public abstract class LayerAbstract<C extends HttpURLConnection> {
	
	/**
	 * Our service request.
	 * @see ServiceRequest
	 */
	protected ServiceRequest 	mServiceRequest;
	
	/**
	 * Number of attempts to make.
	 */
	protected int				mMaxAttempts = 3;
	
	/**
	 * Connection.
	 */
	protected C 				mConnection;
	
	/**
	 * oAuth implementation 
	 */
	protected OAuth				mOAuth;
	
	/** 
	 * Construct our layer object.
	 * 
	 * @param request service reqquest
	 */
	public LayerAbstract(ServiceRequest request) {
		super();
		mServiceRequest = request;
		
		try {
			// If OAuth is enabled but the version matches neither 1.0a nor 2.0, mOAuth stays null
			// and build() throws. The catch logs that error, and the layers then fall back to key
			// and password headers.
			if(ServiceConfig.getOAuthEnabled()) {
				if(OAuth10a.VERSION.compareTo(ServiceConfig.getOAuthVersion()) == 0) {
					mOAuth = new OAuth10a(request);
				} else if(OAuth20.VERSION.compareTo(ServiceConfig.getOAuthVersion()) == 0) {
					mOAuth = new OAuth20(request);
				}
				
				// build() runs once per layer instance, and retries reuse the header it produced.
				mOAuth.build();
			}
		} catch(Exception e) {
			Utils.logException(this, "LayerAbstract", e);
		}
	}
	
	// Need to actually implement for processing.
	public abstract InputStream getInputStream() throws IOException, KeyManagementException, CertificateException, KeyStoreException, NoSuchAlgorithmException;

	/**
	 * Post data over a stream <code>OutputStream</code>
	 * @param oStream <code>OutputStream</code>
	 * @see OutputStream
	 * @throws IOException 
	 */
	protected void postData(OutputStream oStream) throws IOException {
		// The writer uses the platform default charset, and it is flushed but never closed. The
		// connection owns the stream.
		OutputStreamWriter osw = new OutputStreamWriter(oStream);
		
		String marshalledData = mServiceRequest.marshallData();
		osw.write(marshalledData);
		osw.flush();
	}

	/**
	 * Log any error (non-2xx) responses.
	 * @param errorStream <code>InputStream</code>
	 */
	protected void logErrorStream(InputStream errorStream) {
		// Get the input stream for errors.
		if (null != errorStream) {
			byte[] buffer = new byte[1024];
			int length = 0;
			StringBuilder str = new StringBuilder("");
			
			try {
				// Each byte is cast straight to a char, so only single-byte text logs correctly.
				// Multi-byte UTF-8 characters come out split.
				while (-1 != (length = errorStream.read(buffer))) {
					for (int i = 0; i < length; i++) {
						str.append((char) buffer[i]);
					}
				}
			} catch (IOException e) {
				Utils.logException(this, "logErrorStream", e);
			} finally {
				try {
					errorStream.close();
				} catch (IOException e) {
					Utils.logException(this, "logErrorStream", e);
				}
			}
			
			Utils.error("ErrorStream", str.toString());
		}
	}
}
