/*
 * Packs an audio header array into a three-entry list: the array itself, then the unsigned
 * little-endian value at bytes 10 and 11 as nanoseconds at 48 kHz, then a fixed 3840-sample
 * duration as nanoseconds, each long encoded as 8 native-order bytes.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class AudioPacketUtils {
    public static List<byte[]> buildPackets(byte[] data) {
        long time = toNanos(readLittleEndianShort(data));
        // 3840 * 1000000000 / 48000 = 80,000,000 ns, which is 80 ms.
        long frames = toNanos(3840);
        List<byte[]> packets = new ArrayList<>(3);
        packets.add(data);
        packets.add(toBytes(time));
        packets.add(toBytes(frames));
        return packets;
    }

    public static byte[] toBytes(long arg) {
        return ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(arg).array();
    }

    public static int readHeaderByte(byte[] data) {
        return data[9] & 255;
    }

    public static int readLittleEndianShort(byte[] data) {
        // Byte 10 is the low byte, so bytes 0x80 and 0x01 give 0x0180 = 384.
        return (data[11] & 255) << 8 | data[10] & 255;
    }

    // converts a sample count at 48 kHz to nanoseconds
    public static long toNanos(long value) {
        return (value * 1000000000) / 48000;
    }
}
