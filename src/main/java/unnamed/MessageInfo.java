/*
 * Exposes a protobuf message's syntax, its default instance, and whether it uses MessageSet wire
 * format.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.MessageLite;
import androidx.datastore.preferences.protobuf.ProtoSyntax;

public interface MessageInfo {
  boolean isMessageSetWireFormat();

  ProtoSyntax getSyntax();

  MessageLite getDefaultInstance();
}
