/*
 * Encoder for Response values, with a shared INSTANCE. Two field descriptors are built once in the
 * static block: options with proto tag 1 and errorCode with tag 2.
 */
package unnamed;

import java.io.IOException;

public final class ResponseEncoder implements Encoder {
  public static final ResponseEncoder INSTANCE = new ResponseEncoder();

  public static final FieldDescriptor OPTIONS_DESCRIPTOR;

  public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;

  static {
    FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
    ProtoFieldBuilder optionsField = new ProtoFieldBuilder();
    optionsField.tag(1);
    OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(optionsField.build()).build();
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
    ProtoFieldBuilder errorCodeField = new ProtoFieldBuilder();
    errorCodeField.tag(2);
    ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeField.build()).build();
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    // Both casts run before the throw, so wrong argument types raise ClassCastException; otherwise
    // throw null raises NullPointerException.
    Response response = (Response) value;
    DataEncoder encoder = (DataEncoder) context;
    // Encoding is not supported; always throws.
    throw null;
  }
}
