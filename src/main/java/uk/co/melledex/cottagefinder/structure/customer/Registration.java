/*
 * Holds registration input. Password and email are kept encrypted through Cryptography, and each
 * getter decrypts on read or returns null when the field was never set. The hash is kept as given,
 * and destroy clears all three after the base cleanup.
 */
package uk.co.melledex.cottagefinder.structure.customer;

import uk.co.melledex.cottagefinder.structure.Structure;
import uk.co.melledex.service.helpers.Cryptography;

public class Registration extends Structure {
	
	private String mPassword;
	
	private String mEmail;
	
	/**
	 * Stored as given, unlike password and email, which are encrypted.
	 */
	private String mHash;

	public Registration setPassword(String password) {
		mPassword = Cryptography.encrypt(password);
		return this;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return mPassword != null ? Cryptography.decrypt(mPassword) : null;
	}
	
	public Registration setEmail(String email) {
		mEmail = Cryptography.encrypt(email);
		return this;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return mEmail != null ? Cryptography.decrypt(mEmail) : null;
	}
	
	public Registration setHash(String hash) {
		mHash = hash;
		return this;
	}
	
	public String getHash() {
		return mHash;
	}

	@Override
	public int getTypeSet() {
		return 0x0;
	}
	
	@Override
	public void destroy() {
		// Base cleanup runs first, then the fields are cleared.
		super.destroy();
		
		mEmail = null;
		mPassword = null;
		mHash = null;
	}
	
}
