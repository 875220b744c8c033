package unnamed;

/**
 * ZigZag decoding helpers.
 */
public class ZigZagCodec {
    public static final int DEFAULT_VALUE = 0;
    public ZigZagCodec(StreamReader streamReader) {}

    /**
     * Decode a 32-bit value with ZigZag decoding.
     * @param value 32 bit encoded integer
     * @return 32 bit decoded integer
     */
    public static int decodeInt(int value) {
        // Example: 3 decodes to -2 and 4 decodes to 2; the unsigned shift keeps the top bit clear
        // before the XOR.
        return -(value & 0x1) ^ (value >>> 1);
    }

    /**
     * Decode a 64-bit value with ZigZag decoding.
     * @param value 64 bit encoded integer
     * @return 64 bit decoded integer
     */
    public static long decodeLong(long value) {
        // Same mapping at 64 bits: 1 decodes to -1 and 2 decodes to 1.
        return -(value & 0x1L) ^ (value >>> 1);
    }
}
