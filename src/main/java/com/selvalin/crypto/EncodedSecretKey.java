/*
 * Holds an algorithm name, a format string and encoded key bytes exactly as given to the
 * constructor and exposes them through the SecretKey accessors; the private setters and
 * getKeyBytes can be called only from inside this class.
 */
package com.selvalin.crypto;

import javax.crypto.SecretKey;

public final class EncodedSecretKey implements SecretKey
{

    private static final long serialVersionUID = 1L;
    private String algorithm;
    private byte[] encoded;
    private String format;

    public EncodedSecretKey(String algorithm, String format, byte[] encoded)
    {
        this.algorithm = algorithm;
        this.encoded = encoded;
        this.format = format;
    }

    private void setAlgorithm(String algorithm)
    {
        this.algorithm = algorithm;
    }

    private void setEncoded(byte[] encoded)
    {
        this.encoded = encoded;
    }

    private byte[] getKeyBytes()
    {
        return encoded;
    }

    private void setFormat(String format)
    {
        this.format = format;
    }

    public final String getAlgorithm()
    {
        return algorithm;
    }

    public final byte[] getEncoded()
    {
        // Returns the stored array itself, so a caller that changes it changes this key.
        return encoded;
    }

    public final String getFormat()
    {
        return format;
    }
}
