/*
 * Reads and writes the one-field SyncProtoItem message with WireFormat's reader and writer.
 * parseFrom walks the tags, keeps field 1's bytes and skips all other fields. toByteArray writes
 * field 1 back, and `of` builds an item from bytes already at hand.
 */
package com.norlavio.mojito.proto;

import java.io.IOException;

/**
 * The body of a chat MESSAGE packet (biz_type 1):
 * <pre>
 * message SyncProtoItem {
 *   bytes message_st = 1;   // the chat message as JSON text
 * }
 * </pre>
 */
public final class MsgWrapper {
    private MsgWrapper() {
    }

    public static final class SyncProtoItem {
        private ByteString messageSt = ByteString.EMPTY;

        private SyncProtoItem() {
        }

        public ByteString getMessageSt() {
            return messageSt;
        }

        public static SyncProtoItem parseFrom(byte[] data) throws IOException {
            SyncProtoItem item = new SyncProtoItem();
            WireFormat.Reader reader = new WireFormat.Reader(data);
            while (reader.hasMore()) {
                int tag = reader.readTag();
                // The unsigned shift by three drops the wire-type bits and leaves the field
                // number; tag 10 (field 1, length-delimited) gives 1.
                if ((tag >>> 3) == 1) {
                    // When field 1 appears more than once, each occurrence replaces the last, so
                    // the last one wins.
                    item.messageSt = ByteString.copyFrom(reader.readBytes());
                } else {
                    reader.skip(tag);
                }
            }
            return item;
        }

        public byte[] toByteArray() {
            WireFormat.Writer writer = new WireFormat.Writer();
            // An empty messageSt writes nothing, so the result is an empty array.
            writer.writeBytes(1, messageSt.toByteArray());
            return writer.toByteArray();
        }

        public static SyncProtoItem of(ByteString messageSt) {
            SyncProtoItem item = new SyncProtoItem();
            item.messageSt = messageSt == null ? ByteString.EMPTY : messageSt;
            return item;
        }
    }
}
