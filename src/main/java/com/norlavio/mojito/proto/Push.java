/*
 * Encodes and decodes the push socket's Packet message using WireFormat's reader and writer.
 * parseFrom fills a new packet from the tags, and toByteArray writes each field that differs from
 * its default. newBuilder gathers values in a Builder, and build copies them into a new Packet.
 * PacketType maps wire numbers to types, with UNRECOGNIZED for numbers it lacks. A field missing
 * from the bytes keeps its default: SYN, an empty string, zero or ByteString.EMPTY.
 */
package com.norlavio.mojito.proto;

import java.io.IOException;

/**
 * The push socket's frame body, in the protocol-buffer wire format:
 * <pre>
 * message Packet {
 *   enum PacketType { SYN = 0; SYNACK = 1; HEART = 2; MESSAGE = 3; ACK = 4; ECHO = 5;
 *                     RESET = 6; ERR = 7; CLOSE = 8; REROUTE = 9; }
 *   PacketType type = 1;
 *   string client_id = 2;   // SYN: the stored client id; SYNACK: the id the server gives
 *   int64 msg_id = 3;       // MESSAGE and its ACK
 *   int32 biz_type = 4;     // 1 chat, 2 interaction, 100 match signal
 *   bytes biz_data = 5;
 *   int32 zip_type = 6;     // 1: biz_data is gzip-compressed
 *   string token = 7;       // SYN: the member's token
 *   int64 mid = 8;          // SYN: the member id
 *   string device_id = 9;   // SYN
 * }
 * </pre>
 */
public final class Push {
    private Push() {
    }

    public static final class Packet {
        public enum PacketType {
            SYN(0), SYNACK(1), HEART(2), MESSAGE(3), ACK(4), ECHO(5), RESET(6), ERR(7), CLOSE(8), REROUTE(9),
            /**
             * forNumber returns this constant for every number outside 0 to 9, including -1.
             */
            UNRECOGNIZED(-1);

            private final int number;

            PacketType(int number) {
                this.number = number;
            }

            public int getNumber() {
                return number;
            }

            /**
             * Linear search over the constants; 3 gives MESSAGE, and 42 gives UNRECOGNIZED.
             */
            public static PacketType forNumber(int number) {
                for (PacketType type : values()) {
                    if (type.number == number) return type;
                }
                return UNRECOGNIZED;
            }
        }

        /**
         * These defaults are the values toByteArray leaves out, so a field left at its default
         * round-trips as absent.
         */
        private PacketType type = PacketType.SYN;
        private String clientId = "";
        private long msgId;
        private int bizType;
        private ByteString bizData = ByteString.EMPTY;
        private int zipType;
        private String token = "";
        private long mid;
        private String deviceId = "";

        private Packet() {
        }

        public PacketType getType() { return type; }
        public String getClientId() { return clientId; }
        public long getMsgId() { return msgId; }
        public int getBizType() { return bizType; }
        public ByteString getBizData() { return bizData; }
        public int getZipType() { return zipType; }
        public String getToken() { return token; }
        public long getMid() { return mid; }
        public String getDeviceId() { return deviceId; }

        public static Packet parseFrom(byte[] data) throws IOException {
            Packet packet = new Packet();
            WireFormat.Reader reader = new WireFormat.Reader(data);
            while (reader.hasMore()) {
                int tag = reader.readTag();
                switch (tag >>> 3) {
                    // The varint is cast to int before lookup, so only its low 32 bits choose the
                    // type.
                    case 1: packet.type = PacketType.forNumber((int) reader.readVarint()); break;
                    // String fields are decoded as UTF-8 from the length-delimited bytes.
                    case 2: packet.clientId = new String(reader.readBytes(), java.nio.charset.StandardCharsets.UTF_8); break;
                    case 3: packet.msgId = reader.readVarint(); break;
                    case 4: packet.bizType = (int) reader.readVarint(); break;
                    case 5: packet.bizData = ByteString.copyFrom(reader.readBytes()); break;
                    case 6: packet.zipType = (int) reader.readVarint(); break;
                    case 7: packet.token = new String(reader.readBytes(), java.nio.charset.StandardCharsets.UTF_8); break;
                    case 8: packet.mid = reader.readVarint(); break;
                    case 9: packet.deviceId = new String(reader.readBytes(), java.nio.charset.StandardCharsets.UTF_8); break;
                    // Unknown field numbers are passed over by wire type, so packets with extra
                    // fields still parse. A repeated known field replaces its earlier value.
                    default: reader.skip(tag);
                }
            }
            return packet;
        }

        public byte[] toByteArray() {
            WireFormat.Writer writer = new WireFormat.Writer();
            // writeInt64 drops zero, so a SYN packet, whose number is 0, writes no type field and
            // parses back as SYN by default.
            writer.writeInt64(1, type.getNumber());
            if (!clientId.isEmpty()) writer.writeString(2, clientId);
            writer.writeInt64(3, msgId);
            // An int field goes through the 64-bit varint writer. A negative bizType or zipType is
            // sign-extended and takes ten bytes.
            writer.writeInt64(4, bizType);
            writer.writeBytes(5, bizData.toByteArray());
            writer.writeInt64(6, zipType);
            if (!token.isEmpty()) writer.writeString(7, token);
            writer.writeInt64(8, mid);
            if (!deviceId.isEmpty()) writer.writeString(9, deviceId);
            return writer.toByteArray();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            /**
             * The builder edits one private Packet. Each build copies it, so later setter calls
             * don't change packets already built.
             */
            private final Packet packet = new Packet();

            public Builder setType(PacketType value) { packet.type = value; return this; }
            /**
             * Null becomes the empty default here and in the bizData, token and deviceId setters,
             * so those fields stay non-null.
             */
            public Builder setClientId(String value) { packet.clientId = value == null ? "" : value; return this; }
            public Builder setMsgId(long value) { packet.msgId = value; return this; }
            public Builder setBizType(int value) { packet.bizType = value; return this; }
            public Builder setBizData(ByteString value) { packet.bizData = value == null ? ByteString.EMPTY : value; return this; }
            public Builder setZipType(int value) { packet.zipType = value; return this; }
            public Builder setToken(String value) { packet.token = value == null ? "" : value; return this; }
            public Builder setMid(long value) { packet.mid = value; return this; }
            public Builder setDeviceId(String value) { packet.deviceId = value == null ? "" : value; return this; }

            public Packet build() {
                Packet copy = new Packet();
                copy.type = packet.type;
                copy.clientId = packet.clientId;
                copy.msgId = packet.msgId;
                copy.bizType = packet.bizType;
                // bizData is shared rather than copied, because a ByteString can't be changed.
                copy.bizData = packet.bizData;
                copy.zipType = packet.zipType;
                copy.token = packet.token;
                copy.mid = packet.mid;
                copy.deviceId = packet.deviceId;
                return copy;
            }
        }
    }
}
