package uk.co.melledex.service.helpers;

import android.annotation.SuppressLint;

import com.google.gdata.util.common.util.Base64;
import com.google.gdata.util.common.util.Base64DecoderException;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Singleton holding one AES key for the life of the process; each value is encrypted with its own
 * random IV, which leads the encrypted bytes.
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
			mIVSpec = new IvParameterSpec(getIVKey());
			mEncryptionCipher.init(Cipher.ENCRYPT_MODE, mKey, mIVSpec);
		} catch (Exception e) {
			Utils.logException(this, "encryptValue", e);
		}
		
		try {
			byte[] encryptedBytes = mEncryptionCipher.doFinal(valueBytes);
			byte[] ivBytes = mIVSpec.getIV();
			byte[] ivAndEncryptedBytes = Arrays.copyOf(ivBytes, ivBytes.length + encryptedBytes.length);
			System.arraycopy(encryptedBytes, 0, ivAndEncryptedBytes, ivBytes.length, encryptedBytes.length);
			ret = Base64.encode(ivAndEncryptedBytes);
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
	byte[] b64d = null;
	
	try {
		// Re-initialised on every call with the IV that leads the value, so each value decodes on its own.
		b64d = Base64.decode(value);
		mDecryptionCipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(b64d, 0, 16));
	} catch (Exception e) {
		Utils.logException(this, "decryptValue", e);
	}
	
	try {
		byte[] bytes = mDecryptionCipher.doFinal(b64d, 16, b64d.length - 16);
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
	
	// The key is random per instance and is never saved, so text encrypted here can only be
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
		mCryptKey = Base64.decode(encodedCryptKey);
		mKey = new SecretKeySpec(mCryptKey, "AES");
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
