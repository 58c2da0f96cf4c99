/*
 * Wraps the first X509TrustManager that the platform's default TrustManagerFactory builds from the
 * given key store, and hands every client check, server check and issuer request to it unchanged.
 * The constructor either sets that delegate or throws, so a built instance always has one.
 */
package uk.co.melledex.service.http.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts the certificate authorities of the given key store, or the platform's own when it is
 * null.
 */
public class TrustedCAX509TrustManager implements X509TrustManager {

	private X509TrustManager mTrustManager;

	public TrustedCAX509TrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);
		for (TrustManager trustManager : factory.getTrustManagers()) {
			if (trustManager instanceof X509TrustManager) {
				mTrustManager = (X509TrustManager) trustManager;
				// Returning at the first match means any later X509 managers from the factory are
				// ignored.
				return;
			}
		}
		// Reached only when the factory yields no X509 manager at all.
		throw new NoSuchAlgorithmException("No X509TrustManager");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		mTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		mTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return mTrustManager.getAcceptedIssuers();
	}
}
