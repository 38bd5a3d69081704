/*
 * Base64 helpers built on java.util.Base64.
 */
package com.calmeto.android.common.util;

import java.util.Base64;

/** Base64 of byte arrays. */
public final class Base64Codec {
    private Base64Codec() {
    }

    public static byte[] decode(byte[] data) {
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
        return Base64.getMimeDecoder().decode(data);
    }

    public static byte[] encode(byte[] data) {
        // Output has no line breaks.
        return Base64.getEncoder().encode(data);
    }
}
