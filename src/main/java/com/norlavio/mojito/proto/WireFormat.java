package com.norlavio.mojito.proto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The parts of the protocol-buffer wire format that the push messages use: varints and
 * length-delimited fields, read from and written to byte arrays.
 */
final class WireFormat {
    static final int VARINT = 0;
    static final int FIXED64 = 1;
    static final int LENGTH_DELIMITED = 2;
    static final int FIXED32 = 5;

    private WireFormat() {
    }

    /** Reads fields one after another out of a message's bytes. */
    static final class Reader {
        private final byte[] data;
        private int pos;

        Reader(byte[] data) {
            this.data = data;
        }

        boolean hasMore() {
            return pos < data.length;
        }

        /** The next tag (field number shifted left by three, or'd with the wire type). */
        int readTag() throws IOException {
            return (int) readVarint();
        }

        long readVarint() throws IOException {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= data.length) throw new IOException("truncated varint");
                byte b = data[pos++];
                value |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
            }
            throw new IOException("malformed varint");
        }

        byte[] readBytes() throws IOException {
            long length = readVarint();
            if (length < 0 || length > data.length - pos) throw new IOException("truncated field");
            byte[] result = new byte[(int) length];
            System.arraycopy(data, pos, result, 0, result.length);
            pos += result.length;
            return result;
        }

        /** Passes over a field this reader does not know. */
        void skip(int tag) throws IOException {
            switch (tag & 7) {
                case VARINT: readVarint(); break;
                case FIXED64: advance(8); break;
                case LENGTH_DELIMITED: readBytes(); break;
                case FIXED32: advance(4); break;
                default: throw new IOException("unknown wire type " + (tag & 7));
            }
        }

        private void advance(int count) throws IOException {
            if (count > data.length - pos) throw new IOException("truncated field");
            pos += count;
        }
    }

    /** Writes fields; fields holding their default value are left out, as protobuf 3 does. */
    static final class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        void writeVarint(long value) {
            while ((value & ~0x7FL) != 0) {
                out.write((int) ((value & 0x7F) | 0x80));
                value >>>= 7;
            }
            out.write((int) value);
        }

        void writeTag(int field, int wireType) {
            writeVarint(((long) field << 3) | wireType);
        }

        void writeInt64(int field, long value) {
            if (value == 0) return;
            writeTag(field, VARINT);
            writeVarint(value);
        }

        void writeBytes(int field, byte[] value) {
            if (value == null || value.length == 0) return;
            writeTag(field, LENGTH_DELIMITED);
            writeVarint(value.length);
            out.write(value, 0, value.length);
        }

        void writeString(int field, String value) {
            if (value == null) return;
            writeBytes(field, value.getBytes(StandardCharsets.UTF_8));
        }

        byte[] toByteArray() {
            return out.toByteArray();
        }
    }
}
