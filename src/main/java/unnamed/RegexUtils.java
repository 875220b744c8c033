/*
 * Static helpers for regex work on int code points: ASCII class tests, hex digit parsing, string
 * and code point conversion, escaping for display, a byte-array search, a boundary flag word for
 * two characters and array slicing.
 */
package unnamed;

public abstract class RegexUtils {

    public static final int[] EMPTY_INTS = {};

    public static boolean isWordChar(int cp) {
        // [a-zA-Z0-9_]
        return 'A' <= cp && cp <= 'Z' ||
            'a' <= cp && cp <= 'z' ||
            '0' <= cp && cp <= '9' ||
            cp == '_';
    }

    public static boolean isAlphanumeric(int cp) {
        return '0' <= cp && cp <= '9' ||
            'A' <= cp && cp <= 'Z' ||
            'a' <= cp && cp <= 'z';
    }

    /**
     * Returns the digit's value in either case, e.g. 'c' and 'C' both give 12, or -1 for anything
     * else.
     */
    public static int hexDigitValue(int cp) {
        if ('0' <= cp && cp <= '9') return cp - '0';
        if ('a' <= cp && cp <= 'f') return cp - 'a' + 10;
        if ('A' <= cp && cp <= 'F') return cp - 'A' + 10;
        return -1;
    }

    /**
     * Surrogate pairs become one entry, so the array length is codePointCount, not length(), and i
     * advances by one or two chars.
     */
    public static int[] toCodePoints(String str) {
        int length = str.length();
        int[] codepoints = new int[str.codePointCount(0, length)];
        int i = 0;
        int j = 0;
        while (i < length) {
            int cp = str.codePointAt(i);
            codepoints[j++] = cp;
            i += Character.charCount(cp);
        }
        return codepoints;
    }

    public static String codePointToString(int codepoint) {
        // The cast keeps the low 16 bits and equals codepoint only for BMP values; e.g. 0x1F600
        // differs and goes through toChars as a surrogate pair.
        char c = (char) codepoint;
        return codepoint == c ? String.valueOf(c) : new String(Character.toChars(codepoint));
    }

    public static int indexOfBytes(byte[] source, byte[] target, int fromIndex) {
        if (fromIndex >= source.length) {
            return (target.length == 0 ? source.length : -1);
        }
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        if (target.length == 0) {
            return fromIndex;
        }

        byte first = target[0];
        int max = (source.length - target.length);

        // Example: source {1,2,3,2,3}, target {2,3}. max is 3 and i skips to 1, then source[2]
        // matches target[1], j reaches end 3 and 1 is returned.
        for (int i = fromIndex; i <= max; i++) {
            /* Look for first byte. */
            if (source[i] != first) {
                while (++i <= max && source[i] != first);
            }

            /* Found first byte, now look at the rest of target */
            if (i <= max) {
                int j = i + 1;
                int end = j + target.length - 1;
                for (int k = 1; j < end && source[j] == target[k]; j++, k++);

                if (j == end) {
                    /* Found whole target. */
                    return i;
                }
            }
        }

        return -1;
    }

    public static void appendEscaped(StringBuilder sb, int ch) {
        if (CodePointUtils.isPrintable(ch)) {
            if ("\\.+*?()|[]{}^$".indexOf((char) ch) >= 0) sb.append('\\'); // only regex metacharacters get a backslash
            sb.appendCodePoint(ch);
            return;
        }

        switch (ch) {
            case '"':
                sb.append("\\\"");
                break;
            case '\\':
                sb.append("\\\\");
                break;
            case '\b':
                sb.append("\\b");
                break;
            case '\f':
                sb.append("\\f");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            default:
                // Other code points are written as hex: below 256 as \x plus two digits, e.g. 7
                // becomes \x07, otherwise wrapped as \x{...}, e.g. \x{2028}.
                final String hex = Integer.toHexString(ch);
                if (ch < 256) {
                    sb.append("\\x");
                    if (hex.length() == 1) sb.append('0');
                    sb.append(hex);
                } else {
                    sb.append("\\x{");
                    sb.append(hex);
                    sb.append('}');
                }
        }
    }

    public static int pairFlags(int c1, int c2) {
        int flags = 0;

        // A negative value sets bits 1|4 for c1 or 2|8 for c2, and a newline sets 1 or 2. Then 32
        // is set if both sides agree on being word characters, else 16; e.g. (-1, 'a') gives
        // 1|4|16 = 21.
        if (c1 < 0) flags |= 1 | 4;
        if (c1 == '\n') flags |= 1;
        if (c2 < 0) flags |= 2 | 8;
        if (c2 == '\n') flags |= 2;
        flags |= isWordChar(c1) == isWordChar(c2) ? 32 : 16;

        return flags;
    }

    public static int[] copyRange(int[] src, int cursor, int limit) {
        // Copies src[cursor, limit); a limit below cursor throws NegativeArraySizeException.
        int[] dst = new int[limit - cursor];
        for (int i = cursor; i < limit; i++) dst[i - cursor] = src[i];
        return dst;
    }
}
