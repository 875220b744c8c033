/*
 * Plain holder of protobuf message schema data: default instance, field array, field offsets,
 * syntax and the message-set flag. Fields are public and assigned directly, and the getters return
 * the stored arrays themselves, not copies.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.ProtoSyntax;

public final class MessageInfo3 implements ProtoMessageInfo {
    public androidx.datastore.preferences.protobuf.b0 defaultInstance;
    public int[] fieldOffsets;
    public androidx.datastore.preferences.protobuf.n[] fields;
    public boolean messageSetWireFormat;
    public ProtoSyntax syntax;

    @Override
    public androidx.datastore.preferences.protobuf.b0 getDefaultInstance() {
        return this.defaultInstance;
    }

    public int[] getFieldOffsets() {
        return this.fieldOffsets;
    }

    public androidx.datastore.preferences.protobuf.n[] getFields() {
        return this.fields;
    }

    @Override
    public ProtoSyntax getSyntax() {
        return this.syntax;
    }

    @Override
    public boolean isMessageSetWireFormat() {
        return this.messageSetWireFormat;
    }
}
