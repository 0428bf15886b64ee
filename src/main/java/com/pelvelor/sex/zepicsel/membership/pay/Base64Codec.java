package com.pelvelor.sex.zepicsel.membership.pay;

/**
 * Base64 encoding and decoding.
 */
public final class Base64Codec {
    /**
     * Character used as padding in BASE64 ascii-armor
     */
    private static char PAD_CHAR = '=';

    /**
     * Lookup table used to decode BASE64 characters to 6-bit values.
     */
    private static byte[] DECODE_TABLE = new byte[128];

    /**
     * Lookup table used to encode 6-bit values as BASE64 characters.
     */
    private static char[] ENCODE_TABLE = new char[64];

    /* initialize lookup tables */
    static {
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }

        // [A-Z] -> [0-25]
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        // [a-z] -> [26-51]
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        // [0-9] -> [52-61]
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        // +
        DECODE_TABLE['+'] = 62;

        // /
        DECODE_TABLE['/'] = 63;

        // [0-25] -> [A-Z]
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        // [26-51] -> [a-z]
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        // [52-61] -> [0-9]
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        // + -> 62
        ENCODE_TABLE[62] = '+';

        // / -> 63
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Decodes a byte array from BASE-64 encoded ascii-armor.
     *
     * @param data ASCII armored BASE-64 encoded string to decode into bytes.
     * @return the decoded bytes or null if the parameter was invalid.
     */
    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }

        char[] encoded = data.toCharArray();
        // strip whitespace
        int len = stripWhitespace(encoded);

        if ((len % 4) != 0) {
            return null;
        }

        int currentSrcIdx = 0; // input index
        int currentOutIdx = 0; // output index
        char c1, c2, c3, c4;   // current input chars (4)
        byte b1, b2, b3, b4;   // canonical decoded chars (4)

        int chars = len / 4; // number of 4-char chunks

        if (chars == 0) {
            return new byte[0];
        }

        byte[] decoded = new byte[(chars) * 3]; // up to 3 decoded bytes per chunk

        for (int i = 0; i < chars - 1; i++) { // all chunks except the last one
            c1 = encoded[currentSrcIdx++];
            if (!isValidChar(c1))
                return null;
            c2 = encoded[currentSrcIdx++];
            if (!isValidChar(c2))
                return null;
            c3 = encoded[currentSrcIdx++];
            if (!isValidChar(c3))
                return null;
            c4 = encoded[currentSrcIdx++];
            if (!isValidChar(c4))
                return null;

            b1 = DECODE_TABLE[c1];
            b2 = DECODE_TABLE[c2];
            b3 = DECODE_TABLE[c3];
            b4 = DECODE_TABLE[c4];

            decoded[currentOutIdx++] = (byte) ((b1 << 2) | ((b2 >> 4) & 0xF));
            decoded[currentOutIdx++] = (byte) (((b2 & 0xF) << 4) | ((b3 >> 2) & 0xF));
            decoded[currentOutIdx++] = (byte) ((b3 << 6) | b4);
        }

        c1 = encoded[currentSrcIdx++];
        if (!isValidChar(c1))
            return null;

        c2 = encoded[currentSrcIdx++];
        if (!isValidChar(c2))
            return null;

        b1 = DECODE_TABLE[c1];
        b2 = DECODE_TABLE[c2];

        c3 = encoded[currentSrcIdx++];
        c4 = encoded[currentSrcIdx++];

        if (isValidChar(c3) && isValidChar(c4)) {
            b3 = DECODE_TABLE[c3];
            b4 = DECODE_TABLE[c4];
            decoded[currentOutIdx++] = (byte) ((b1 << 2) | ((b2 >> 4) & 0xF));
            decoded[currentOutIdx++] = (byte) (((b2 & 0xF) << 4) | ((b3 >> 2) & 0xF));
            decoded[currentOutIdx] = (byte) ((b3 << 6) | b4);

            return decoded;
        } else if (isPadChar(c3) && isPadChar(c4)) {
            if ((b2 & 0xF) != 0)// last 4 bits should be zero
            {
                return null;
            }

            byte[] tmp = new byte[(chars - 1) * 3 + 1];
            System.arraycopy(decoded, 0, tmp, 0, (chars - 1) * 3);
            tmp[currentOutIdx] = (byte) ((b1 << 2) | ((b2 >> 4) & 0xF));

            return tmp;
        } else if (!isPadChar(c3) && isPadChar(c4)) {
            b3 = DECODE_TABLE[c3];
            if ((b3 & 3) != 0)// last 2 bits should be zero
            {
                return null;
            }

            byte[] tmp = new byte[(chars - 1) * 3 + 2];
            System.arraycopy(decoded, 0, tmp, 0, (chars - 1) * 3);
            tmp[currentOutIdx++] = (byte) ((b1 << 2) | ((b2 >> 4) & 0xF));
            tmp[currentOutIdx] = (byte) (((b2 & 0xF) << 4) | ((b3 >> 2) & 0xF));

            return tmp;
        } else {
            return null;
        }
    }

    /**
     * Encodes a byte array using the BASE-64 algorithm.
     *
     * @param data bytes to be encoded.
     * @return BASE-64 encoded string.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }

        int totalBits = data.length * 8;
        if (totalBits == 0) {
            return "";
        }
        int currentIdx = 0;    // the current position in the unencoded binary string
        int i = totalBits % 24;
        int mainChunks = totalBits / 24;
        int outStringLen = (i != 0) ? ((mainChunks + 1) * 4) : (mainChunks * 4);

        char[] encoded = new char[outStringLen];
        int currentOutIdx = 0; // location in encoded cached
        byte low4, low2, b1, b2, b3;

        // each whole 24-bit group becomes four 6-bit characters;
        // the right shifts below clear the sign-extended bits
        while (mainChunks-- > 0) {
            b1 = data[currentIdx++];
            b2 = data[currentIdx++];
            b3 = data[currentIdx++];

            low4 = (byte) (b2 & 0xF);
            low2 = (byte) (b1 & 3);

            byte high6 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xC0);
            byte high4 = (byte) ((b2 & 0x80) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xF0);
            byte high2 = (byte) ((b3 & 0x80) == 0 ? b3 >> 6 : (b3 >> 6) ^ 0xFC);

            encoded[currentOutIdx++] = ENCODE_TABLE[high6];
            encoded[currentOutIdx++] = ENCODE_TABLE[(low2 << 4) | high4];
            encoded[currentOutIdx++] = ENCODE_TABLE[(low4 << 2) | high2];
            encoded[currentOutIdx++] = ENCODE_TABLE[b3 & 0x3F];
        }

        /* now at the end, we still have 1 or 2
           extra bytes to cache from. */
        if (i == 8) { //only 1 byte remains
            b1 = data[currentIdx];
            low2 = (byte) (b1 & 3);
            byte high6 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xC0);

            encoded[currentOutIdx++] = ENCODE_TABLE[high6];
            encoded[currentOutIdx++] = ENCODE_TABLE[low2 << 4];
            encoded[currentOutIdx++] = PAD_CHAR;
            encoded[currentOutIdx] = PAD_CHAR;
        } else if (i == 16) { //2 bytes remain
            b1 = data[currentIdx];
            b2 = data[currentIdx + 1];
            low4 = (byte) (b2 & 0xF);
            low2 = (byte) (b1 & 3);
            byte high6 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xC0);
            byte high4 = (byte) ((b2 & 0x80) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xF0);

            encoded[currentOutIdx++] = ENCODE_TABLE[high6];
            encoded[currentOutIdx++] = ENCODE_TABLE[high4 | (low2 << 4)];
            encoded[currentOutIdx++] = ENCODE_TABLE[low4 << 2];
            encoded[currentOutIdx] = PAD_CHAR;
        }

        return new String(encoded);
    }

    /**
     * Returns true if the given char is a valid Base64 character.
     *
     * @param c the char to check
     * @return true  if the parameter was in the Base64 alphabet.
     */
    private static boolean isValidChar(char c) {
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    /**
     * Returns true if the given char is the Base64 padding character.
     *
     * @param c the char to check
     * @return true  if the parameter is '='
     */
    private static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }

    /**
     * Strips space, tab, CR and LF characters in place.
     *
     * @param ac The unstripped characters.
     * @return the number of remaining characters at the front of the array.
     */
    private static int stripWhitespace(char[] ac) {
        if (ac == null) {
            return 0;
        }

        int count = 0;
        for (int i = 0, len = ac.length; i < len; i++) {
            char c = ac[i];
            if (!isWhitespace(c)) {
                ac[count++] = c;
            }
        }
        return count;
    }

    private static boolean isWhitespace(char chr) {
        return chr == ' ' || chr == '\r' || chr == '\n' || chr == '\t';
    }
}
