package unnamed;

/**
 * Utilities for working with MPEG-2 TS data.
 */
public final class TsUtil {

    /**
     * Returns the position of the first TS sync byte (0x47) in {@code data} within
     * {@code [startOffset, limit)}, or {@code limit} if there is none.
     */
    public static int findSyncByte(byte[] data, int startOffset, int limit) {
        int endOffset = startOffset;
        while (endOffset < limit && data[endOffset] != 71) {
            endOffset++;
        }
        return endOffset;
    }

    /**
     * Returns whether five consecutive packet positions around {@code position} (packets of 188
     * bytes, within {@code [offset, limit)}) hold a sync byte.
     */
    public static boolean hasSyncPattern(byte[] data, int offset, int limit, int position) {
        int consecutiveSyncBytes = 0;
        for (int packet = -4; packet <= 4; packet++) {
            int syncBytePosition = packet * 188 + position;
            if (syncBytePosition >= offset
                    && syncBytePosition < limit
                    && data[syncBytePosition] == 71) {
                consecutiveSyncBytes++;
                if (consecutiveSyncBytes == 5) {
                    return true;
                }
            } else {
                consecutiveSyncBytes = 0;
            }
        }
        return false;
    }

    /**
     * Reads the PCR value of the packet starting at {@code startOfPacket}, or returns
     * {@code -9223372036854775807L} if the packet has none or does not match {@code pcrPid}.
     */
    public static long readPcr(PacketBuffer packetBuffer, int startOfPacket, int pcrPid) {
        packetBuffer.setPosition(startOfPacket);
        if (packetBuffer.bytesLeft() < 5) {
            return -9223372036854775807L;
        }
        int tsPacketHeader = packetBuffer.readInt();
        // transport error indicator is set
        if ((tsPacketHeader & 0x800000) != 0) {
            return -9223372036854775807L;
        }
        // transport_packet_id does not match the pcrPid
        if (((tsPacketHeader & 0x1FFF00) >> 8) != pcrPid) {
            return -9223372036854775807L;
        }
        // adaptation_field_control second MSB not set
        if ((tsPacketHeader & 0x20) == 0) {
            return -9223372036854775807L;
        }
        if (packetBuffer.readUnsignedByte() >= 7 // adaptationFieldLength >= 7
                && packetBuffer.bytesLeft() >= 7
                && (packetBuffer.readUnsignedByte() & 0x10) == 0x10 // PCR flag is set
        ) {
            byte[] data = new byte[6];
            packetBuffer.readBytes(data, 0, 6);
            return parsePcr(data);
        }
        return -9223372036854775807L;
    }

    /** Parses a 33-bit PCR value from the first 5.5 bytes of {@code pcrBytes}. */
    public static long parsePcr(byte[] pcrBytes) {
        long pcrValue = (pcrBytes[0] & 0xFFL) << 25;
        pcrValue |= (pcrBytes[1] & 0xFFL) << 17;
        pcrValue |= (pcrBytes[2] & 0xFFL) << 9;
        pcrValue |= (pcrBytes[3] & 0xFFL) << 1;
        pcrValue |= (pcrBytes[4] & 0xFFL) >> 7;
        return pcrValue;
    }
}
