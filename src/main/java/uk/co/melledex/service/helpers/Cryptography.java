package uk.co.melledex.service.helpers;

import android.annotation.SuppressLint;

import com.google.gdata.util.common.util.Base64;
import com.google.gdata.util.common.util.Base64DecoderException;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Singleton holding one AES key and one IV for the life of the process.
 */
public class Cryptography {

private Cipher mDecryptionCipher, mEncryptionCipher;
	
/**
 * Used to generate a random IV key for Cipher encryption and
 * decryption
 * @return
 */
private byte[] getIVKey() {
	// Runs after PRNGFixes.apply() in the constructor, so the seeding step comes first.
	SecureRandom random = new SecureRandom();
	byte[] iv = new byte[16];
	random.nextBytes(iv);
	
	return iv;
}

/**
 * Used to encrypt a string using the defined cryptography
 * @param value
 * @return
 */
public static String encrypt(String value) {
	return instance().encryptValue(value);
}

/**
 * Used to decrypt a string using the defined cryptography
 * @param value
 * @return
 */
public static String decrypt(String value) {
	return instance().decryptValue(value);
}

/**
 * Used as a static link to the singleton instance
 * @return
 */
public static Cryptography instance() {
	// Not synchronized; two threads may each build an instance, with different keys.
	if (null == mInstance) {
		mInstance = new Cryptography();
	}
	
	return mInstance;
}

/**
 * Used to encrypt a string
 * @param value
 * @return
 */
public String encryptValue(String value) {
	if (null != value) {
		String ret = null;
		byte[] valueBytes = value.getBytes();
		
		try {
			// If init fails, the error is only logged and doFinal below runs on the cipher as it
			// stands.
			mEncryptionCipher.init(Cipher.ENCRYPT_MODE, mKey, mIVSpec);
		} catch (Exception e) {
			Utils.logException(this, "encryptValue", e);
		}
		
		try {
			byte[] encryptedBytes = mEncryptionCipher.doFinal(valueBytes);
			ret = Base64.encode(encryptedBytes);
		} catch (Exception e) {
			Utils.logException(this, "encryptValue", e);
		}
		
		// Each call forces a collection, which adds cost to every encryption.
		System.gc();
		
		// Null when either step failed, so callers cannot tell failure from null input.
		return ret;
	} else {
		return null;
	}
}

/**
 * Used to decrypt a string
 * @param value
 * @return
 */
public String decryptValue(String value) {
	if (null == value) {
		return null;
	}
	
	String ret = null;
	
	try {
		// Re-initialised on every call with the same key and IV, so each value decodes on its own.
		mDecryptionCipher.init(Cipher.DECRYPT_MODE, mKey, mIVSpec);
	} catch (Exception e) {
		Utils.logException(this, "decryptValue", e);
	}
	
	try {
		byte[] b64d = Base64.decode(value);
		byte[] bytes = mDecryptionCipher.doFinal(b64d);
		// Uses the platform charset, matching getBytes() in encryptValue on the same device.
		ret = new String(bytes);
	} catch (Exception e) {
		Utils.logException(this, "decryptValue", e);
	}

	return ret;
}
	
private Cryptography() {
	// Must run before the SecureRandom and KeyGenerator calls below.
	PRNGFixes.apply();
	
	// The IV is random per instance and is never saved, so text encrypted here can only be
	// decrypted by this instance.
	mIVSpec = new IvParameterSpec(getIVKey());
	
	try {
		mCryptKey = getCryptKey();
		mKey = new SecretKeySpec(mCryptKey, "AES");
	
		//Create the decryption and encryption ciphers
		mDecryptionCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		mEncryptionCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	} catch (Exception e) {
		Utils.logException(this, "Cryptography", e);
	}
}
	


public static String getCryptKeyString() {
	// Throws NullPointerException if instance() has not been called yet.
	return Base64.encode(mInstance.mCryptKey);
}


public void setCryptKey(String encodedCryptKey) {
	try {
		// Replaces only the raw bytes; mKey keeps the key built in the constructor.
		mCryptKey = Base64.decode(encodedCryptKey);
	} catch (Base64DecoderException e) {
		e.printStackTrace();
	}
}


private byte[] getCryptKey() {
	return generateCryptKey();
}


@SuppressLint("TrulyRandom")
private byte[] generateCryptKey() {
	KeyGenerator keygen = null;
	
	try {
		keygen = KeyGenerator.getInstance("AES");
	} catch (NoSuchAlgorithmException e) {
		e.printStackTrace();
	}
	
	// If getInstance failed, keygen is null and this line throws.
	keygen.init(128);
	SecretKey key = keygen.generateKey();
	return key.getEncoded();
}
	
//This class is a singleton
private static Cryptography mInstance;
private IvParameterSpec mIVSpec;
private byte[] mCryptKey;
private SecretKeySpec mKey;
}
