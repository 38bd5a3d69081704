/*
 * Compares the crypto helpers with the JDK: HmacDigest against the hex of javax.crypto's HmacMD5,
 * TripleDes by an encrypt and decrypt round trip, and RsaEncryptor by decrypting its Base64 output
 * with the matching private key. Plain JUnit, with no Robolectric runner.
 */
package com.calmeto.android.common.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CryptoTest {
    @Test
    public void hmacTripleDesAndRsaWorkOnTheirInputs() throws Exception {
        String data = "0$cust$R1$10.00$app$ok$20260101";
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec("merchant-key".getBytes("UTF-8"), "HmacMD5"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes("UTF-8"))) {
            // Each byte is masked to 0..255 and written as two lower-case hex digits, so -1
            // becomes "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        assertEquals(hex.toString(), HmacDigest.computeHmac(data, "merchant-key"));

        // Twenty-four characters give the 24-byte key that triple DES needs.
        String key = "abcdefghijklmnopqrstuvwx";
        byte[] secret = TripleDes.getInstance().encryptText(key, "123456");
        assertEquals("123456", new String(TripleDes.getInstance().decrypt(key.getBytes(), secret)));
        // a key too short for triple DES gives no result instead of reusing the previous key
        assertNull(TripleDes.getInstance().encryptText("short", "123456"));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The public key is passed as Base64 of its X.509 encoding; the Base64 ciphertext returned
        // must decrypt under PKCS#1 padding.
        String sealed = RsaEncryptor.encryptWithPublicKey("4321",
                Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("4321", new String(rsa.doFinal(Base64.getDecoder().decode(sealed))));
    }
}
