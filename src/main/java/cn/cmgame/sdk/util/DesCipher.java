/*
 * Encrypts and decrypts data with DES using two separate schemes. encryptDes and decryptHexString
 * form a CBC pair that uses the first key literal, a fixed eight-byte IV and hex text.
 * encryptToHex and decryptToString use the second key in ECB mode. bytesToHex writes two
 * upper-case digits per byte, and hexToBytes reads them back. Most failures are caught, printed
 * and turned into a null or empty result instead of being thrown.
 */
package cn.cmgame.sdk.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {
	private static final String primaryKey = "KEY1HERE";
	private static final String secondaryKey = "KEY2HERE";
	private static final String hexDigits = "0123456789ABCDEF";
	/**
	 * The IV is fixed and shared by encryptDes and decryptHexString; a round trip only works when
	 * both see the same bytes.
	 */
	private static byte[] ivBytes = { 1, 2, 3, 4, 5, 6, 7, 8 };

	public static String encryptDes(String s)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
		// Key bytes come from getBytes() in the platform default charset, and mode 1 is
		// Cipher.ENCRYPT_MODE. PKCS5 padding rounds the output up to whole 8-byte blocks, so a
		// 5-byte input gives 8 bytes, or 16 hex characters.
		SecretKeySpec keySpec = new SecretKeySpec("KEY1HERE".getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(1, keySpec, ivSpec);
		return bytesToHex(cipher.doFinal(s.getBytes()));
	}

	public static String encryptToHex(byte[] bs) {
		String result = null;
		if (bs != null) {
			try {
				// A null array returns null. If encryptDesEcb fails it returns null, and
				// bytesToHex turns that into an empty string.
				result = bytesToHex(encryptDesEcb(bs, "KEY2HERE"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	private static void appendHexByte(StringBuffer buffer, byte value) {
		// The shift sign-extends the byte, so the mask keeps only the high nibble. Byte -1 (0xFF)
		// gives 15 and 15, written as FF; 0x3A gives 3A.
		buffer.append("0123456789ABCDEF".charAt(value >> 4 & 0xf)).append(
				"0123456789ABCDEF".charAt(value & 0xf));
	}

	private static byte[] encryptUtf8Bytes(String text, String key) {
		return TextUtils.isEmpty(text) ? null : encryptDesEcb(
				toBytes(text, "UTF-8"), key);
	}

	private static byte[] encryptDesEcb(byte[] data, String key) {
		SecureRandom random = new SecureRandom();
		byte[] result;
		try {
			byte[] keyBytes = key.getBytes("UTF-8");
			// DESKeySpec uses the first eight key bytes, so a key shorter than eight UTF-8 bytes
			// throws here and the method returns null.
			DESKeySpec spec = new DESKeySpec(keyBytes);
			SecretKey secretKey = SecretKeyFactory.getInstance("DES")
					.generateSecret(spec);
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(1, secretKey, random);
			result = cipher.doFinal(data);
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	public static String decryptToString(byte[] bs) {
		String result = null;
		if (bs != null) {
			try {
				// Expects raw ciphertext, not hex, so output from encryptToHex must go through
				// hexToBytes first; the decrypted bytes are read as UTF-8.
				byte[] bs1 = decryptDesEcb(bs, "KEY2HERE");
				if (bs1 != null) {
					result = new String(bs1, "UTF-8");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	public static byte[] decryptHexString(String s) {
		byte[] result;
		try {
			// Malformed hex, a null string or bad padding after decryption is caught and yields
			// null; mode 2 is Cipher.DECRYPT_MODE.
			byte[] bs1 = hexToBytes(s);
			IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
			SecretKeySpec keySpec = new SecretKeySpec("KEY1HERE".getBytes(),
					"DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(2, keySpec, ivSpec);
			result = cipher.doFinal(bs1);
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	private static byte[] toBytes(String s, String charset) {
		byte[] bs = null;
		if (!TextUtils.isEmpty(s)) {
			try {
				bs = s.getBytes(charset);
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
		}
		return bs;
	}

	private static byte[] decryptDesEcb(byte[] data, String key) {
		SecureRandom random = new SecureRandom();
		byte[] result;
		try {
			byte[] keyBytes = key.getBytes("UTF-8");
			DESKeySpec spec = new DESKeySpec(keyBytes);
			SecretKey secretKey = SecretKeyFactory.getInstance("DES")
					.generateSecret(spec);
			// Plain "DES" leaves the mode and padding to the provider's defaults, whereas
			// encryptDesEcb names ECB with PKCS5 padding explicitly.
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(2, secretKey, random);
			result = cipher.doFinal(data);
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	private static String bytesToHex(byte[] bs) {
		if (bs != null) {
			StringBuffer buffer = new StringBuffer(bs.length * 2);
			for (int i = 0; i < bs.length; i++) {
				appendHexByte(buffer, bs[i]);
			}
			return buffer.toString();
		}
		return "";
	}

	public static byte[] hexToBytes(String s) {
		// An odd trailing character is dropped, so "ABC" gives one byte. Each pair parses as base
		// 16: "FF" becomes 255, which byteValue wraps to -1. A non-hex pair throws
		// NumberFormatException.
		int length = s.length() / 2;
		byte[] bs = new byte[length];
		for (int i = 0; i < length; i++) {
			bs[i] = Integer.valueOf(s.substring(i * 2, i * 2 + 2), 16)
					.byteValue();
		}
		return bs;
	}
}
