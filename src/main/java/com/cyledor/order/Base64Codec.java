/*
 * Converts between bytes and standard Base64 text, using the A-Z, a-z, 0-9, + and / alphabet with
 * = padding. The static block fills ENCODE_TABLE with the 64 alphabet characters and DECODE_TABLE
 * with each character's 6-bit value, leaving -1 for every other ASCII code. encode turns each
 * 3-byte group into four characters and pads a final 1- or 2-byte group. decode strips spaces,
 * tabs and line breaks, checks the length and every character against the tables, and trims its
 * output to match the padding.
 */
package com.cyledor.order;

public final class Base64Codec {
    /**
     * 解码表的大小
     */
    private static final int DECODE_TABLE_SIZE = 128;

    /**
     * Base64标准的大小
     */
    private static final int BASE64_SIZE = 64;

    /**
     * 一个块的位数
     */
    private static final int BITS_PER_BLOCK = 24;

    /**
     * 一个字节的位数
     */
    private static final int BYTE_BITS = 8;

    /**
     * Two 8-bit bytes (16 bits).
     */
    private static final int TWO_BYTE_BITS = BYTE_BITS * 2;

    /**
     * 四个一组
     */
    private static final int QUARTET_SIZE = 4;

    /**
     * 最高位
     */
    private static final int HIGH_BIT_MASK = -128;

    /**
     * 填充的字符
     */
    private static final char PAD_CHAR = '=';

    /**
     * 强制模式
     */
    private static final boolean strictMode = false;

    /**
     * 解码表
     */
    private static final byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];

    /**
     * 编码表
     */
    private static final char[] ENCODE_TABLE = new char[BASE64_SIZE];

    static {
        // -1 表示该字符不是有效的Base64字符
        for (int i = 0; i < DECODE_TABLE_SIZE; i++) {
            // Every ASCII code is marked invalid first, so isBase64Char rejects any character that
            // the loops below do not fill.
            DECODE_TABLE[i] = -1;
        }
        // A to Z 是 0 到 25
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        // a to z 是 26 到 51
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        // 0 to 9 是 52 to 61
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        // '+' is 62
        DECODE_TABLE['+'] = 62;
        // '/' is 63
        DECODE_TABLE['/'] = 63;
        // 默认表 0 to 25 是'A'到'Z'
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        // 26 to 51 是 'a'到'z'
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        // 52 to 61 是 '0'到'9'
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        // '/' 是 63
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 从字符数组中去除空格等特殊符号
     */
    private static int stripWhitespace(final char[] data) {
        // Moves the non-whitespace characters to the front of the same array and returns how many
        // there are. Slots past that count keep stale characters, so callers must read only up to
        // the returned count. Null input gives 0.
        if (data == null) {
            return 0;
        }

        int bytes = 0;
        for (final char element : data) {
            if (!isWhitespace(element)) {
                data[bytes++] = element;
            }
        }
        return bytes;
    }

    /**
     * 编码为Base64字符串
     */
    public static String encode(final byte[] data) {
        if (data == null) {
            return null;
        }

        // Example: 4 bytes give 32 bits, which is one full 24-bit block with 8 bits left over.
        // base64size becomes 2, so the output has 8 characters.
        int dataBits = data.length * BYTE_BITS;
        // 分割的块数
        int fullStringLength = dataBits / BITS_PER_BLOCK;
        // 最后不满一块的位数
        int remainingBits = dataBits % BITS_PER_BLOCK;
        // Empty input returns at once, before any buffer is allocated.
        if (dataBits == 0) {
            return "";
        }

        // 如果没有满 当做满 如果一个字节都没有直接返回空字符串
        int base64size = (remainingBits != 0) ? fullStringLength + 1
                : fullStringLength;
        char[] buffer = new char[base64size * QUARTET_SIZE];

        int j = 0;
        int valueIndex = 0;
        byte k;
        byte l;
        for (int quartetIndex = 0; quartetIndex < fullStringLength; quartetIndex++) {
            // Java bytes are signed, so b1 to b3 range from -128 to 127, and >> copies the sign
            // bit into the high bits.
            int b1 = data[valueIndex++];
            int b2 = data[valueIndex++];
            int b3 = data[valueIndex++];
            // l 是剩余部分值l * 2^2
            l = (byte) (b2 & 0x0f);
            // k 是剩余部分值k * 2^4
            k = (byte) (b1 & 0x03);
            // 第一个字符在编码表(0-63)中的索引
            byte dexIndex = (b1 & HIGH_BIT_MASK) == 0 ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            // 第二个字节的高四位
            byte secondIndex = (b2 & HIGH_BIT_MASK) == 0 ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ 0xf0);
            // For a negative byte, the XOR clears the copied sign bits. Example: b3 = -1 gives -1
            // >> 6 = -1, and XOR 0xfc leaves 3, the top two bits of 0xFF. The 0xc0 and 0xf0 steps
            // above work the same way for shifts of 2 and 4.
            byte uartetIndex = (b3 & HIGH_BIT_MASK) == 0 ? (byte) (b3 >> 6)
                    : (byte) ((b3) >> 6 ^ 0xfc);

            // Each character encodes six bits. The first is the top six of b1. The second is the
            // low two of b1 (k) above the top four of b2. The third is the low four of b2 (l)
            // above the top two of b3. The fourth is the low six of b3.
            buffer[j++] = ENCODE_TABLE[dexIndex];
            buffer[j++] = ENCODE_TABLE[secondIndex | (k << 4)];
            buffer[j++] = ENCODE_TABLE[l << 2 | uartetIndex];
            buffer[j++] = ENCODE_TABLE[b3 & 0x3f];
        }

        // 看是否有未完成的块
        switch (remainingBits) {
        // One leftover byte gives two characters and two pads: its top six bits, then its low two
        // bits shifted into the top of a 6-bit index.
        case BYTE_BITS:
            // 这里的情况是 原始字节数组也不够一个块 需要补全
            int dexIndex = data[valueIndex];
            k = (byte) (dexIndex & 0x03);
            dexIndex = (dexIndex & HIGH_BIT_MASK) == 0 ? (byte) (dexIndex >> 2)
                    : (byte) ((dexIndex) >> 2 ^ 0xc0);
            buffer[j++] = ENCODE_TABLE[dexIndex];
            buffer[j++] = ENCODE_TABLE[k << 4];
            buffer[j++] = PAD_CHAR;
            buffer[j++] = PAD_CHAR;
            break;
        // Two leftover bytes give three characters and one pad. The third character holds the low
        // four bits of the second byte, shifted left by two.
        case TWO_BYTE_BITS:
            // 这里的情况是 原始字节数组也不够一个块 需要补全
            final int byte0 = data[valueIndex++];
            final int byte1 = data[valueIndex];
            l = (byte) (byte1 & 0x0f);
            k = (byte) (byte0 & 0x03);
            final byte quartetIndex1 = (byte0 & HIGH_BIT_MASK) == 0 ? (byte) (byte0 >> 2)
                    : (byte) ((byte0) >> 2 ^ 0xc0);
            final byte quartetIndex2 = (byte1 & HIGH_BIT_MASK) == 0 ? (byte) (byte1 >> 4)
                    : (byte) ((byte1) >> 4 ^ 0xf0);
            buffer[j++] = ENCODE_TABLE[quartetIndex1];
            buffer[j++] = ENCODE_TABLE[quartetIndex2 | (k << 4)];
            buffer[j++] = ENCODE_TABLE[l << 2];
            buffer[j++] = PAD_CHAR;
            break;
        default:
            break;
        }
        // buffer was sized to whole quartets, so every slot is filled by this point.
        return new String(buffer);
    }

    /**
     * 是否空白字符
     */
    private static boolean isWhitespace(final char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    /**
     * Returns null for null input, for a stripped length that is not a multiple of four, or for
     * any invalid character or padding. Empty or whitespace-only input gives an empty array.
     */
    private static byte[] decode(final String base64) {

        if (base64 == null) {
            return null;
        }

        // 去除特殊字符以后的字符数组
        char[] stripEncoded = base64.toCharArray();
        int bytes = stripWhitespace(stripEncoded);
        int firstCheck = bytes % QUARTET_SIZE;
        if (firstCheck != 0) {
            return null;
        }
        int length = bytes / QUARTET_SIZE;

        // 空
        if (length == 0) {
            return new byte[0];
        }

        // 按整块分配 末尾有填充时再截短
        byte[] decoded = new byte[length * 3];
        int blocks;
        int k = 0;
        int dataIndex = 0;

        // Every quartet except the last decodes to three full bytes. The last one is handled below
        // because only it may carry padding.
        for (blocks = 0; blocks < length - 1; blocks++) {
            char c0 = stripEncoded[k++];
            if (!isBase64Char(c0))
                return null;
            char c1 = stripEncoded[k++];
            if (!isBase64Char(c1))
                return null;
            char c2 = stripEncoded[k++];
            if (!isBase64Char(c2))
                return null;
            char c3 = stripEncoded[k++];
            if (!isBase64Char(c3))
                return null;
            byte b0 = DECODE_TABLE[c0];
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            // Rebuilds three bytes from four 6-bit values. b1 >> 4 keeps the top two bits of b1,
            // and (b2 >> 2) & 0x0f keeps the top four bits of b2.
            decoded[dataIndex++] = (byte) (b0 << 2 | b1 >> 4);
            decoded[dataIndex++] = (byte) ((b1 & 0x0f) << 4 | (b2 >> 2) & 0x0f);
            // The byte cast drops the bits of b2 that were shifted above bit 7.
            decoded[dataIndex++] = (byte) (b2 << 6 | b3);
        }
        char c0 = stripEncoded[k++];
        if (!isBase64Char(c0))
            return null;
        char c1 = stripEncoded[k++];
        if (!isBase64Char(c1))
            return null;
        byte b0 = DECODE_TABLE[c0];
        byte b1 = DECODE_TABLE[c1];
        char c2 = stripEncoded[k++];
        char c3 = stripEncoded[k++];
        if (!isBase64Char(c2) || !isBase64Char(c3)) {
            // Two pads mean one final byte, and the low four bits of b1 must be zero. Example:
            // QQ== gives b0 = 16 and b1 = 16, so the byte is 16 << 2 | 16 >> 4 = 65.
            if (isPad(c2) && isPad(c3)) {
                if ((b1 & 0x0f) != 0)
                    return null;
                // After the loop, blocks equals length - 1, so the full quartets filled blocks * 3
                // bytes and dataIndex points just past them.
                byte[] tmp = new byte[blocks * 3 + 1];
                System.arraycopy(decoded, 0, tmp, 0, blocks * 3);
                tmp[dataIndex] = (byte) (b0 << 2 | b1 >> 4);
                return tmp;
            }
            // One pad means two final bytes, and the low two bits of the value of c2 must be zero.
            if (!isPad(c2) && isPad(c3)) {
                byte b2 = DECODE_TABLE[c2];
                if ((b2 & 0x03) != 0)
                    return null;
                byte[] tmp = new byte[blocks * 3 + 2];
                System.arraycopy(decoded, 0, tmp, 0, blocks * 3);
                tmp[dataIndex++] = (byte) (b0 << 2 | b1 >> 4);
                tmp[dataIndex] = (byte) ((b1 & 0x0f) << 4 | (b2 >> 2) & 0x0f);
                return tmp;
            }
            // Any other mix fails, such as a pad followed by a non-pad or a character outside the
            // alphabet.
            return null;
        }
        // With no padding, the last quartet fills the final three bytes of the array, exactly as
        // in the loop.
        byte b2 = DECODE_TABLE[c2];
        byte b3 = DECODE_TABLE[c3];
        decoded[dataIndex++] = (byte) (b0 << 2 | b1 >> 4);
        decoded[dataIndex++] = (byte) ((b1 & 0x0f) << 4 | (b2 >> 2) & 0x0f);
        decoded[dataIndex++] = (byte) (b2 << 6 | b3);

        return decoded;
    }

    private static boolean isPad(final char octect) {
        return octect == PAD_CHAR;
    }

    /**
     * '=' maps to -1 in DECODE_TABLE, so it fails this check and padding is detected by isPad
     * instead.
     */
    private static boolean isBase64Char(final char character) {
        // 大于127的字符不是Base64字符 也不能用来查表
        return character < 0x80 && DECODE_TABLE[character] != -1;
    }
}
