/*
 * Encrypts and decrypts byte arrays with DESede through one shared instance. Every encrypt or
 * decrypt call rebuilds the key from the bytes given, then inits the Cipher for that direction.
 * Errors are printed and the call returns null.
 */
package com.calmeto.android.common.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public final class TripleDes {
	public static final int OPTION_OFF = 0;
	public static final int OPTION_ON = 1;

	/**
	 * Only OPTION_OFF is ever set here, so initKey creates a fresh Cipher on each call.
	 */
	private int mode = OPTION_OFF;

	private static TripleDes instance = null;
	private Cipher cipher = null;
	private SecretKey secretKey = null;
	private SecureRandom random = null;

	private TripleDes() {
	};

	public static TripleDes getInstance() {
		if (instance == null) {
			instance = new TripleDes();
		}
		return instance;
	}

	private void initKey(byte[] key) {
		try {
			random = new SecureRandom();
			// DESedeKeySpec reads the first 24 bytes and throws for shorter keys; the catch then
			// sets secretKey to null, and the caller gets null from the failed init.
			DESedeKeySpec deSedeKeySpec = new DESedeKeySpec(key);
			SecretKeyFactory keyFactory = SecretKeyFactory
					.getInstance("DESede");
			secretKey = keyFactory.generateSecret(deSedeKeySpec);
			if (mode == OPTION_OFF) {
				cipher = Cipher.getInstance("DESede");
			}

		} catch (Exception e) {
			secretKey = null;
			e.printStackTrace();
		}
	}

	private byte[] decryptText(String key, String data) {
		return decrypt(key.getBytes(), data.getBytes());
	}

	private byte[] encrypt(byte[] key, byte[] data) {
		initKey(key);
		byte[] bytes = null;
		try {
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, random);
			bytes = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	public final byte[] encryptText(String key, String plainText) {
		// Key and text are encoded with the platform default charset.
		return encrypt(key.getBytes(), plainText.getBytes());
	}

	public final byte[] decrypt(byte[] key, byte[] data) {
		initKey(key);
		byte[] bytes = null;
		try {
			cipher.init(Cipher.DECRYPT_MODE, secretKey, random);
			bytes = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

}
