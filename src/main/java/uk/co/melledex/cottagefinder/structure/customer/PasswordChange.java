/*
 * Carries the data for a password change: old and new passwords, kept only in the form returned by
 * Cryptography.encrypt, and a reset hash kept as given. The getters decrypt on each call. destroy
 * drops all three references once the request is done.
 */
package uk.co.melledex.cottagefinder.structure.customer;

import uk.co.melledex.cottagefinder.structure.Structure;
import uk.co.melledex.service.helpers.Cryptography;

public class PasswordChange extends Structure {
	
	/**
	 * Old password, stored encrypted
	 */
	private String mOldPassword;
	
	/**
	 * New password, stored encrypted
	 */
	private String mNewPassword;

	
	/**
	 * The users password reset hash
	 */
	private String mHash;
	
	@Override
	public int getTypeSet() {
		return 0x0;
	}
	
	//================================================================
	// Getters & setters for the properties
	//================================================================
	
	public PasswordChange setOldPassword(String password) {
		// Whatever is passed goes straight to Cryptography.encrypt, so how null input is handled
		// depends on that helper.
		mOldPassword = Cryptography.encrypt(password);
		return this;
	}
	
	public String getOldPassword() {
		// The null check makes the getter return null before any password has been set, instead of
		// decrypting null.
		return mOldPassword == null ? null : Cryptography.decrypt(mOldPassword);
	}
	
	public PasswordChange setNewPassword(String password) {
		mNewPassword = Cryptography.encrypt(password);
		return this;
	}
	
	public String getNewPassword() {
		return mNewPassword == null ? null : Cryptography.decrypt(mNewPassword);
	}
	
	public PasswordChange setHash(String hash) {
		mHash = hash;
		return this;
	}
	
	public String getHash() {
		return mHash;
	}
	
	//================================================================
	// Destructor
	//================================================================
	
	@Override
	public void destroy() {
		// Drops the references to the encrypted passwords and the hash.
		mOldPassword = null;
		mNewPassword = null;
		mHash = null;
	}
	
}
