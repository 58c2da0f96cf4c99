package uk.co.melledex.service.http.oauth;

import com.google.gdata.client.authn.oauth.OAuthException;

import uk.co.melledex.service.ServiceRequest;

/**
 * This abstract class is used to provide structure towards generating OAuth request headers
 */
public abstract class OAuth {

	/**
	 * Request whose URL and method a subclass may use when building its header; stored as given,
	 * so it may be null.
	 */
	protected ServiceRequest mServiceRequest;


	public OAuth(ServiceRequest request) {
		mServiceRequest = request;
	}

	/**
	 * Build the header ready for transfer to the host.
	 * @throws OAuthException
	 */
	public abstract void build() throws OAuthException;

	/**
	 * The actual header
	 * @return The OAuth generated header
	 */
	public abstract String get();
}
