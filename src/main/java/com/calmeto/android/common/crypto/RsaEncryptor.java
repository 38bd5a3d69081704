/*
 * Encrypts a string with an RSA public key supplied as text and returns the ciphertext as text,
 * with both passing through Base64Codec. After decoding, the key bytes must be an X.509
 * SubjectPublicKeyInfo encoding, as X509EncodedKeySpec expects.
 */
package com.calmeto.android.common.crypto;

import com.calmeto.android.common.util.Base64Codec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaEncryptor {

	/**
	 * PKCS#1 v1.5 padding adds at least 11 bytes, so a 1024-bit key takes at most 128 - 11 = 117
	 * input bytes; longer input makes doFinal throw IllegalBlockSizeException.
	 */
	private static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static int KEY_SIZE = 1024;

	private static RsaEncryptor instance = null;

	private RsaEncryptor() {
	};

	public static RsaEncryptor getInstance() {
		if (instance == null) {
			instance = new RsaEncryptor();
		}
		return instance;
	}

	public static String encryptWithPublicKey(String input, String pubKey)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] pubKeyArray = Base64Codec.decode(pubKey.getBytes());
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKeyArray);

		KeyFactory kfRsa = KeyFactory.getInstance("RSA");
		PublicKey publicKey = kfRsa.generatePublic(keySpec);

		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// The input is encoded with the platform default charset.
		byte[] enBytes = cipher.doFinal(input.getBytes());
		byte[] encryptedB64 = Base64Codec.encode(enBytes);
		return new String(encryptedB64, "UTF-8");
	}
}
