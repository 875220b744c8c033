/*
 * Holds one shared zero-length byte array; with no elements to change, one instance can serve
 * every caller.
 */
package unnamed;

public class ByteArrays {
    public static final byte[] EMPTY = new byte[0];
}
