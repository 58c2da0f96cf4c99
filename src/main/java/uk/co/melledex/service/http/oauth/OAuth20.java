package uk.co.melledex.service.http.oauth;

import com.google.gdata.client.authn.oauth.OAuthException;

import uk.co.melledex.service.ServiceRequest;

/**
 * Placeholder for OAuth 2.0; it builds nothing and produces no header.
 */
public class OAuth20 extends OAuth {

	/**
	 * The version declaration for this class is here
	 */
	public static String VERSION	= "2.0";


	public OAuth20(ServiceRequest request) {
		super(request);
	}

	@Override
	public String get() {
		// Callers must handle a null header, because this class builds none.
		return null;
	}

	@Override
	public void build() throws OAuthException {
	}
}
