/*
 * Checks a host name by passing it and the session to whatever verifier HttpsURLConnection
 * currently holds as its default.
 */
package uk.co.melledex.service.http.domain;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * NullHostNameVerifier
 *
 * @see HostnameVerifier
 */
public class NullHostNameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
