/*
 * Sends one service request over HTTP or HTTPS and turns the JSON reply into a ServiceResponse.
 * execute calls makeServiceRequest, which picks a socket layer from the configured protocol and
 * wraps its body stream in a reader, and Gson parses that into a string-keyed map. A successful
 * POST to authentication/authentication/authenticate writes the login id and token into the
 * ServiceSession singleton, which the layers read to add a token header on later requests.
 * Failures are logged rather than thrown, so callers still get a response object.
 */
package uk.co.melledex.service.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Map;

import uk.co.melledex.service.ServiceConfig;
import uk.co.melledex.service.ServiceRequest;
import uk.co.melledex.service.ServiceResponse;
import uk.co.melledex.service.ServiceSession;
import uk.co.melledex.service.exceptions.NoMayoException;
import uk.co.melledex.service.exceptions.NullPayloadException;
import uk.co.melledex.service.exceptions.NullResponseException;
import uk.co.melledex.service.helpers.Utils;
import uk.co.melledex.service.http.layers.SecureSocketLayer;
import uk.co.melledex.service.http.layers.SocketLayer;

/**
 * Defines a HTTP(S) Request.
 * 
 */
public class Request {
	
	private ServiceRequest	mServiceRequest;
	
	public Request(ServiceRequest request) {
		mServiceRequest = request;
	}
	
	/**
	 * The data stays null when no stream came back, e.g. on a 404 the layer returns null and
	 * parsing is skipped entirely.
	 */
	public ServiceResponse execute() {
		ServiceResponse result = new ServiceResponse();
		
		InputStreamReader	inr = null;
		try {
			inr = makeServiceRequest();
		} catch (Exception e) {
			Utils.logException(this, "exec", e);
		}
		
		if (inr != null) {
			try {
				// The anonymous TypeToken subclass captures the generic Map<String, Object> type
				// for Gson at runtime.
				Type type   = new TypeToken<Map<String, Object>>(){}.getType();
				// Data is stored before the null check, so a failure further down still leaves the
				// parsed map on the returned result.
				result.setData(new Gson().fromJson(inr, type));
				
				Map<String, Object> data = result.getData();
				
				if(null == data ) {
					throw new NullResponseException();
				}
				
				// A successful authentication stores the login and token in the session.
				if("authentication".compareTo(mServiceRequest.getService()) == 0 &&
					"authentication".compareTo(mServiceRequest.getController()) == 0 &&
					"authenticate".compareTo(mServiceRequest.getAction()) == 0 &&
					"POST".compareTo(mServiceRequest.getMethod()) == 0) {
					
					// Any status other than success logs the payload and throws NoMayoException,
					// which the catch below only logs; the response still carries the parsed data.
					if("success".compareTo(result.getData().get("status").toString()) != 0) {
						Utils.warn("Error", result.getData().get("payload").toString());
						throw new NoMayoException();
					} else {
						// On success the payload is expected to be a JSON object, and a null
						// payload raises NullPayloadException.
						Map<String, Object> payload = (Map<String, Object>) result.getData().get("payload");
						
						if(null == payload) {
							if("success".compareTo((String) data.get("status")) == 0) {
								throw new NullPayloadException();
							}
						} else {
							// login_id is read as a string and parsed, e.g. "42" becomes 42.
							ServiceSession.instance()
											.setLoginID(Integer.parseInt((String) payload.get("login_id")))
											.setToken((String) payload.get("token"))
											.setActive(true);
						}
					}
				}
			} catch (Exception e) {
				Utils.logException(this, "exec", e);
			}
		}
		
		return result;
	}

	/**
	 * Handles the making of a service request.
	 * @throws KeyStoreException 
	 * @throws CertificateException 
	 * @throws KeyManagementException 
	 * @throws NoSuchAlgorithmException 
	 * @throws IOException 
	 */
	protected InputStreamReader makeServiceRequest() throws IOException, KeyManagementException, CertificateException, KeyStoreException, NoSuchAlgorithmException {
		InputStream is = null;
		InputStreamReader reader = null;
		
		// Any protocol value other than https, compared without case, goes to the plain HTTP
		// layer.
		if ("https".compareToIgnoreCase(ServiceConfig.getServiceProtocol()) == 0) {
			is = new SecureSocketLayer(mServiceRequest).getInputStream();
		} else {
			is = new SocketLayer(mServiceRequest).getInputStream();
		}
		
		// A null stream means the layer got a non-2xx reply or ran out of retries, and null is
		// passed up so execute skips parsing.
		if (null != is) {
			// No charset is given, so the reader decodes with the platform default.
			reader = new InputStreamReader(is);
		}

		return reader;
	}
}
