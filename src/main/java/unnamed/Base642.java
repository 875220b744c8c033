/*
 * Converts between byte arrays and standard Base64 text using the alphabet A–Z, a–z, 0–9, '+' and
 * '/' with '=' padding. The static block fills ENCODE_TABLE (6-bit value to character) and
 * DECODE_TABLE (ASCII code to 6-bit value, -1 for anything outside the alphabet) before any method
 * runs. encode turns each 3-byte group into four characters and pads the tail. decode strips
 * whitespace with removeWhitespace and checks every character against DECODE_TABLE. On malformed
 * input it returns null rather than throwing.
 */
package unnamed;

public final class Base642 {
    public static final char[] ENCODE_TABLE = new char[64];
    /**
     * Indexed by char code, so callers must first check that the code is below 128, as
     * isValidBase64Char does.
     */
    public static final byte[] DECODE_TABLE = new byte[128];

    static {
        for (int i = 0; i < 128; i++) {
            // Every entry starts at -1, so characters outside the alphabet stay marked invalid.
            DECODE_TABLE[i] = (byte) -1;
        }
        // 'A'..'Z' map to 0..25, then the next loops map 'a'..'z' to 26..51 and '0'..'9' to
        // 52..61.
        for (byte i = 90; 65 <= i; i = (byte) (i - 1)) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (byte i = 122; 97 <= i; i = (byte) (i - 1)) {
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
        }
        for (byte i = 57; 48 <= i; i = (byte) (i - 1)) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
        }
        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;
        // Mirrors the decode mapping, so ENCODE_TABLE[DECODE_TABLE[c]] equals c for every alphabet
        // character.
        for (byte i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) (i + 65);
        }
        byte letterIndex = 26;
        byte letterOffset = 0;
        while (letterIndex <= 51) {
            ENCODE_TABLE[letterIndex] = (char) (letterOffset + 97);
            letterIndex++;
            letterOffset++;
        }
        byte digitIndex = 52;
        byte digitOffset = 0;
        while (digitIndex <= 61) {
            ENCODE_TABLE[digitIndex] = (char) (digitOffset + 48);
            digitIndex++;
            digitOffset++;
        }
        ENCODE_TABLE[62] = (char) 43;
        ENCODE_TABLE[63] = (char) 47;
    }

    public static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    public static boolean isPadding(char ch) {
        return ch == '=';
    }

    public static boolean isValidBase64Char(char ch) {
        // The range test comes first, so DECODE_TABLE is never indexed past 127; '=' fails this
        // check.
        return ch < 128 && DECODE_TABLE[ch] != -1;
    }

    // Compacts the non-whitespace characters to the front and returns their count.
    public static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }
        int count = 0;
        for (char ch : chars) {
            if (!isWhitespace(ch)) {
                chars[count] = ch;
                count++;
            }
        }
        return count;
    }

    public static String encode(byte[] arr) {
        if (arr == null) {
            return null;
        }
        // Lengths are counted in bits, so rem is 8 or 16 when one or two bytes are left after the
        // full 3-byte groups.
        int objectSize = arr.length * 8;
        if (objectSize == 0) {
            return "";
        }
        int rem = objectSize % 24;
        int dataSize = objectSize / 24;
        // Each group gives four characters, and a partial group still takes four; 4 input bytes
        // give 2 groups, or 8 characters.
        char[] encodedData = new char[(rem != 0 ? dataSize + 1 : dataSize) * 4];
        int dataIndex = 0;
        int encodedIndex = 0;
        for (int i = 0; i < dataSize; i++) {
            byte first = arr[dataIndex++];
            byte second = arr[dataIndex++];
            byte third = arr[dataIndex++];
            byte secondLow = (byte) (second & 15);
            byte firstLow = (byte) (first & 3);
            byte firstHigh = (byte) (first >> 2);
            // Right shift on a byte sign-extends, so for negative bytes the XOR clears the copied
            // sign bits: 0xFF >> 2 is still -1, and -1 ^ 192 cast to byte is 63.
            if ((first & 128) != 0) {
                firstHigh = (byte) (firstHigh ^ 192);
            }
            byte secondHigh = (byte) (second >> 4);
            if ((second & 128) != 0) {
                secondHigh = (byte) (secondHigh ^ 240);
            }
            byte thirdHigh = (byte) (third >> 6);
            if ((third & 128) != 0) {
                thirdHigh = (byte) (thirdHigh ^ 252);
            }
            // Each group splits 24 bits into four 6-bit indices; for "Man" (77, 97, 110) the
            // indices are 19, 22, 5, 46, giving "TWFu".
            encodedData[encodedIndex++] = ENCODE_TABLE[firstHigh];
            encodedData[encodedIndex++] = ENCODE_TABLE[(firstLow << 4) | secondHigh];
            encodedData[encodedIndex++] = ENCODE_TABLE[(secondLow << 2) | thirdHigh];
            encodedData[encodedIndex++] = ENCODE_TABLE[third & 63];
        }
        // One leftover byte yields two characters plus "==", and two leftover bytes yield three
        // characters plus "=".
        if (rem == 8) {
            byte last = arr[dataIndex];
            byte lowBits = (byte) (last & 3);
            byte highBits = (byte) (last >> 2);
            if ((last & 128) != 0) {
                highBits = (byte) (highBits ^ 192);
            }
            encodedData[encodedIndex++] = ENCODE_TABLE[highBits];
            // The missing low bits are zero, so the single byte 77 encodes as "TQ==".
            encodedData[encodedIndex++] = ENCODE_TABLE[lowBits << 4];
            encodedData[encodedIndex] = '=';
            encodedData[encodedIndex + 1] = '=';
        } else if (rem == 16) {
            byte first = arr[dataIndex];
            byte second = arr[dataIndex + 1];
            byte secondLow = (byte) (second & 15);
            byte firstLow = (byte) (first & 3);
            byte firstHigh = (byte) (first >> 2);
            if ((first & 128) != 0) {
                firstHigh = (byte) (firstHigh ^ 192);
            }
            byte secondHigh = (byte) (second >> 4);
            if ((second & 128) != 0) {
                secondHigh = (byte) (secondHigh ^ 240);
            }
            encodedData[encodedIndex++] = ENCODE_TABLE[firstHigh];
            encodedData[encodedIndex++] = ENCODE_TABLE[(firstLow << 4) | secondHigh];
            encodedData[encodedIndex] = ENCODE_TABLE[secondLow << 2];
            encodedData[encodedIndex + 1] = '=';
        }
        return new String(encodedData);
    }

    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        // Works on a copy, so removeWhitespace can compact it in place without touching str.
        char[] chars = str.toCharArray();
        int subLen = removeWhitespace(chars);
        // After spaces, tabs, CR and LF are removed, the length must be a multiple of 4, or the
        // result is null.
        if (subLen % 4 != 0) {
            return null;
        }
        int quadNum = subLen / 4;
        if (quadNum == 0) {
            return new byte[0];
        }
        // Sized for three bytes per quad; a padded ending copies into a shorter array instead.
        byte[] newArr = new byte[quadNum * 3];
        int outIndex = 0;
        int charIndex = 0;
        // Every quad before the last must be four alphabet characters, so '=' anywhere earlier
        // makes the result null.
        for (int i = 0; i < quadNum - 1; i++) {
            char ch1 = chars[charIndex++];
            if (!isValidBase64Char(ch1)) {
                return null;
            }
            char ch2 = chars[charIndex++];
            if (!isValidBase64Char(ch2)) {
                return null;
            }
            char ch3 = chars[charIndex++];
            if (!isValidBase64Char(ch3)) {
                return null;
            }
            char ch4 = chars[charIndex++];
            if (!isValidBase64Char(ch4)) {
                return null;
            }
            byte b1 = DECODE_TABLE[ch1];
            byte b2 = DECODE_TABLE[ch2];
            byte b3 = DECODE_TABLE[ch3];
            byte b4 = DECODE_TABLE[ch4];
            // Packs four 6-bit values into three bytes; the values are 0..63, so the right shifts
            // never bring in sign bits.
            newArr[outIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            newArr[outIndex++] = (byte) (((b2 & 15) << 4) | (b3 >> 2 & 15));
            newArr[outIndex++] = (byte) ((b3 << 6) | b4);
        }
        // The last quad may end with one or two padding characters.
        char ch1 = chars[charIndex++];
        if (!isValidBase64Char(ch1)) {
            return null;
        }
        char ch2 = chars[charIndex++];
        if (!isValidBase64Char(ch2)) {
            return null;
        }
        // Padding is accepted only in the third and fourth positions of the final quad.
        char ch3 = chars[charIndex];
        char ch4 = chars[charIndex + 1];
        int fullLength = (quadNum - 1) * 3;
        if (!isValidBase64Char(ch3) || !isValidBase64Char(ch4)) {
            // Both padding ("xx==") gives one byte, and a valid third with padded fourth ("xxx=")
            // gives two; any other mix, such as '=' followed by a letter, returns null.
            if (!isPadding(ch3) || !isPadding(ch4)) {
                if (!isValidBase64Char(ch3) || !isPadding(ch4)) {
                    return null;
                }
                byte b3 = DECODE_TABLE[ch3];
                // The two bits of the third character that fall outside the output must be zero;
                // "TWE=" passes (E is 4) and decodes to 77, 97, "Ma".
                if ((b3 & 3) != 0) {
                    return null;
                }
                byte[] tempArr = new byte[fullLength + 2];
                System.arraycopy(newArr, 0, tempArr, 0, fullLength);
                byte b1 = DECODE_TABLE[ch1];
                byte b2 = DECODE_TABLE[ch2];
                tempArr[outIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                tempArr[outIndex + 1] = (byte) (((b3 >> 2) & 15) | ((b2 & 15) << 4));
                return tempArr;
            }
            // The low four bits of the second character must be zero; "TQ==" (Q is 16) decodes to
            // the single byte 77.
            if ((DECODE_TABLE[ch2] & 15) != 0) {
                return null;
            }
            byte[] tempArr2 = new byte[fullLength + 1];
            System.arraycopy(newArr, 0, tempArr2, 0, fullLength);
            tempArr2[outIndex] = (byte) ((DECODE_TABLE[ch1] << 2) | (DECODE_TABLE[ch2] >> 4));
            return tempArr2;
        }
        byte b1 = DECODE_TABLE[ch1];
        byte b2 = DECODE_TABLE[ch2];
        byte b3 = DECODE_TABLE[ch3];
        byte b4 = DECODE_TABLE[ch4];
        newArr[outIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
        newArr[outIndex++] = (byte) ((b3 >> 2 & 15) | ((b2 & 15) << 4));
        newArr[outIndex] = (byte) (b4 | (b3 << 6));
        return newArr;
    }
}
