/*
 * Wraps a byte array that callers can't change: the factories copy bytes in, toByteArray copies
 * them out, and equality and hashing go by content. Null or empty input to copyFrom gives the
 * shared EMPTY instance.
 */
package com.norlavio.mojito.proto;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The immutable bytes of a bytes field. */
public final class ByteString {
    public static final ByteString EMPTY = new ByteString(new byte[0]);

    private final byte[] bytes;

    /**
     * Keeps the array it is given, so only the factories call it, each with a freshly cloned
     * array.
     */
    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? EMPTY : new ByteString(bytes.clone());
    }

    public static ByteString copyFromUtf8(String text) {
        return copyFrom(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The clone means changing the result never reaches this instance.
     */
    public byte[] toByteArray() {
        return bytes.clone();
    }

    public String toStringUtf8() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public int size() {
        return bytes.length;
    }

    public boolean isEmpty() {
        return bytes.length == 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances built from equal arrays are equal, even when they are distinct objects.
        return o instanceof ByteString && Arrays.equals(bytes, ((ByteString) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
