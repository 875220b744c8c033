/*
 * Reads values of up to 63 bits at a time from a byte stream, in little-endian or big-endian bit
 * order. readBits pulls bytes into the 64-bit bitBuffer until it holds enough bits, with bitCount
 * counting the unread bits. It then hands off to takeBits to cut out the result, and both methods
 * update these two shared fields.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class BitInputStream implements Closeable {
    public final WrappedInputStream input;
    /**
     * Any order other than LITTLE_ENDIAN is treated as big-endian.
     */
    public final java.nio.ByteOrder byteOrder;
    public long bitBuffer = 0;
    public int bitCount = 0;
    public BitInputStream(final java.io.InputStream in, final ByteOrder byteOrder) {
        this.input = new WrappedInputStream(in);
        this.byteOrder = byteOrder;
    }

    @Override
    public void close() throws IOException {
        this.input.close();
    }

    /**
     * Returns the next count bits as a non-negative value, or -1 at end of stream; every mask
     * clears the sign bit, so -1 never collides with data. A count of 0 returns 0.
     */
    public long readBits(final int count) throws IOException {
        if (count < 0 || count > 63) {
            throw new IllegalArgumentException("count must not be negative or greater than 63");
        }
        boolean eof = false;
        // Stops filling once bitCount reaches 57, because one more whole byte would overflow the
        // 64-bit long; at 56 bits, one byte brings it to exactly 64.
        while (this.bitCount < count && this.bitCount < MASKS.length - 7) {
            final long nextByte = this.input.read();
            if (nextByte < 0) {
                eof = true;
                break;
            }
            if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
                this.bitBuffer |= nextByte << this.bitCount;
            } else {
                this.bitBuffer <<= 8;
                this.bitBuffer |= nextByte;
            }
            this.bitCount += 8;
        }
        // The bits already buffered stay in bitBuffer, but the call still reports -1.
        if (eof) {
            return -1;
        }
        // Reached only when 57 to 62 bits are buffered and count is larger, so 1 to 6 bits come
        // from one last byte and the rest are kept; little-endian, bitCount 60, count 63, byte
        // 0xB5 adds its low 3 bits and keeps 0xB5 >>> 3 = 22.
        if (this.bitCount < count) {
            final int bitsToAddCount = count - this.bitCount;
            final int bitsToKeepCount = 8 - bitsToAddCount;
            final long nextByte = this.input.read();
            if (nextByte < 0) {
                return nextByte;
            }
            if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
                final long bitsToAdd = nextByte & MASKS[bitsToAddCount];
                this.bitBuffer |= bitsToAdd << this.bitCount;
                final long bitsToKeep = (nextByte >>> bitsToAddCount) & MASKS[bitsToKeepCount];
                final long ret = this.bitBuffer & MASKS[count];
                this.bitBuffer = bitsToKeep;
                this.bitCount = bitsToKeepCount;
                return ret;
            }
            // Big-endian takes the byte's top bits and keeps its low bits; only the low bitCount
            // bits of the buffer are live, so the mask drops older bits.
            this.bitBuffer <<= bitsToAddCount;
            final long bitsToAdd2 = (nextByte >>> bitsToKeepCount) & MASKS[bitsToAddCount];
            this.bitBuffer |= bitsToAdd2;
            final long bitsToKeep2 = nextByte & MASKS[bitsToKeepCount];
            final long ret = this.bitBuffer & MASKS[count];
            this.bitBuffer = bitsToKeep2;
            this.bitCount = bitsToKeepCount;
            return ret;
        }
        return this.takeBits(count);
    }

    /**
     * Takes bits without reading the stream, so count must not exceed bitCount; big-endian takes
     * the bits just under the top live bit and leaves them stale, e.g. bitCount 16, buffer 0xABCD,
     * count 4 gives 0xA.
     */
    public final long takeBits(final int count) {
        long ret;
        if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
            ret = this.bitBuffer & MASKS[count];
            this.bitBuffer >>>= count;
        } else {
            ret = (this.bitBuffer >> (this.bitCount - count)) & MASKS[count];
        }
        this.bitCount -= count;
        return ret;
    }

    /**
     * MASKS[i] has the low i bits set, e.g. MASKS[3] is 7.
     */
    public static final long[] MASKS;
    static {
        MASKS = new long[64];
        for (int i = 1; i <= 63; ++i) {
            MASKS[i] = (MASKS[i - 1] << 1) + 1L;
        }
    }
}
