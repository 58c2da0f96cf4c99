/*
 * Holds the data for a password reset: a hash, a new password and an email address. All three are
 * passed through Cryptography.encrypt when set and decrypted on each get. destroy clears them
 * after the base cleanup.
 */
package uk.co.melledex.cottagefinder.structure.customer;

import uk.co.melledex.cottagefinder.structure.Structure;
import uk.co.melledex.service.helpers.Cryptography;

public class PasswordReset extends Structure {
	
	private String mHash;
	
	private String mPassword;
	
	private String mEmail;

	public PasswordReset setHash(String hash) {
		mHash = Cryptography.encrypt(hash);
		return this;
	}

	/**
	 * @return the hash
	 */
	public String getHash() {
		// decrypt is called even when mHash is still null, so the result before setHash depends on
		// Cryptography.
		return Cryptography.decrypt(mHash);
	}

	public PasswordReset setPassword(String password) {
		mPassword = Cryptography.encrypt(password);
		return this;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return Cryptography.decrypt(mPassword);
	}
	
	public PasswordReset setEmail(String email) {
		mEmail = Cryptography.encrypt(email);
		return this;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return Cryptography.decrypt(mEmail);
	}
	
	@Override
	public int getTypeSet() {
		return 0x0;
	}
	
	@Override
	public void destroy() {
		// Base cleanup runs first, then the three encrypted fields are cleared.
		super.destroy();
		
		mEmail = null;
		mHash = null;
		mPassword = null;
	}
	
}
