/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, exchanging ciphertext as
 * Base64 text. The one-argument methods use a 32-byte key that getToken builds from the
 * application's package name, while the two-argument methods use the bytes of the given key
 * string. Both paths take their IV from getIv, which reads it from shared preferences under "QMIV"
 * or creates and stores one on first use, so encryption and decryption share the same IV. Failures
 * are logged and turn into an empty string.
 */
package com.dralatix.utility;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.dralatix.application.QMApplication;
import com.dralatix.core.tools.log.QL;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TextEncryptionUtility {
	
	private static final String TAG = TextEncryptionUtility.class.getName();
	
	private static final int DEFAULT_KEY_MOD = 3;
	private static final String SECRET_KEY_METHOD = "AES";
	private static final String ENCRYPTION_METHOD = "AES/CBC/PKCS7Padding";

	public static IvParameterSpec getIv() {
		// This needs QMApplication.context or the cached settings to be set, otherwise prefs is
		// null. The IV is read and written on the raw SharedPreferences, not through the
		// encrypting helpers, so it stays plain Base64.
		SharedPreferences prefs = QMSharedPreferenceUtility.getSharedPreferences(QMApplication.context);
		IvParameterSpec spec;
		if(prefs.contains("QMIV")){
			String value = prefs.getString("QMIV", "");
			byte[] decoded = Base64.decode(value, Base64.NO_WRAP);
			spec = new IvParameterSpec(decoded);
		}else{
			SecureRandom rand = new SecureRandom();
			
			// 16 bytes is the AES block size, which CBC requires for its IV.
			byte[] iv = new byte[16];
			rand.nextBytes(iv);
			
			prefs.edit().putString("QMIV", Base64.encodeToString(iv, Base64.NO_WRAP)).commit();
			spec = new IvParameterSpec(iv);
		}
		return spec;
	}
	
	/**
	 * If SHA-256 is unavailable, the input is returned unchanged instead of a hash.
	 */
	public static byte[] digest(byte[] value) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-256");
			md.reset();
			value = md.digest(value);
		} catch (NoSuchAlgorithmException e) {
			QL.tag("TextEncryptionUtility").e(e.getMessage());
		}
		return value;
	}

	public TextEncryptionUtility() {}

	public static String encryptText(String textToEncrypt) {
		return encrypt(getToken(DEFAULT_KEY_MOD), textToEncrypt);
	}

	public static String encryptText(String key, String textToEncrypt) {
		if (key != null && key.length() >= 0) {
			return encrypt(key.getBytes(), textToEncrypt);
		}
		return textToEncrypt;
	}

	private static String encrypt(byte[] key, String textToEncrypt) {
		String encryptedValue = textToEncrypt;
		// A null or empty input is returned as it is, without touching the IV.
		if(!TextUtils.isEmpty(textToEncrypt)) {
			try {
				IvParameterSpec iv = getIv();
				SecretKeySpec aKey = new SecretKeySpec(key, SECRET_KEY_METHOD);
				Cipher encrypter = Cipher.getInstance(ENCRYPTION_METHOD);
				encrypter.init(Cipher.ENCRYPT_MODE, aKey, iv);
				// The ciphertext is binary, so it is Base64-encoded with NO_WRAP to give one line
				// that decrypt can decode back.
				encryptedValue = new String(Base64.encode(encrypter.doFinal(textToEncrypt.getBytes()), Base64.NO_WRAP));
			} catch (Exception e) {
				e.printStackTrace();
				QL.tag(TAG).e("Encryption error", e);
				encryptedValue = "";
			}
		}
		return encryptedValue;
	}

	public static String decryptText(String textToDecrypt) {
		return decrypt(getToken(DEFAULT_KEY_MOD), textToDecrypt);
	}

	public static String decryptText(String key, String textToDecrypt) {
		if (key != null && key.length() >= 0) {
			return decrypt(key.getBytes(), textToDecrypt);
		}
		return textToDecrypt;
	}

	private static String decrypt(byte[] key, String textToDecrypt) {
		String defaultValue = "";
		// A null or empty input comes back unchanged, while bad Base64, a wrong key or bad padding
		// give "".
		if(!TextUtils.isEmpty(textToDecrypt)) {
			try{
				byte[] decodedValue = Base64.decode(textToDecrypt, Base64.NO_WRAP);
				IvParameterSpec iv = getIv();
				SecretKeySpec skeySpec = new SecretKeySpec(key, SECRET_KEY_METHOD);            
				Cipher dcipher = Cipher.getInstance(ENCRYPTION_METHOD);
				dcipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);            
				byte[] decryptedValue = dcipher.doFinal(decodedValue);
				textToDecrypt = new String(decryptedValue);
			}catch(Exception e){
				e.printStackTrace();
				QL.tag(TAG).e("Decipher error for "+ textToDecrypt, e);
				textToDecrypt = defaultValue;
			}
		}
		return textToDecrypt;
	}

	// Builds a 32-byte key by repeating the package name bytes, each shifted left by mod
	private static byte[] getToken(int mod) {
		// 32 bytes gives an AES-256 key.
		byte[] decodedBytes = new byte[32];
		byte[] encodedBytes = QMApplication.context.getPackageName().getBytes();
		// For a 20-byte package name, positions 0 to 19 take bytes 0 to 19, then j wraps to 0, so
		// positions 20 to 31 repeat bytes 0 to 11.
		for (int i = 0, j = 0; i < decodedBytes.length; i++, j++) {
			if (j >= encodedBytes.length) {
				j = 0;
			}
			decodedBytes[i] = encodedBytes[j];
			// The shift is done as an int and cut back to a byte, so high bits drop: with mod 3,
			// 0x2E becomes 0x170 and is stored as 0x70.
			decodedBytes[i] <<= mod;
		}
		return decodedBytes;
	}

}
