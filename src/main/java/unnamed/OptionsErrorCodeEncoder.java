/*
 * Declares a shared EntryEncoder instance for OptionsErrorCode values, along with two field
 * descriptors built once in the static initializer: "options" with tag 1 and "errorCode" with tag
 * 2.
 */
package unnamed;

import java.io.IOException;

public final class OptionsErrorCodeEncoder implements EntryEncoder {
    public static final OptionsErrorCodeEncoder INSTANCE = new OptionsErrorCodeEncoder();

    public static final FieldDescriptor OPTIONS_DESCRIPTOR;

    public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;

    @Override
    public final void encode(Object value, Object context) throws IOException {
        OptionsErrorCode optionsErrorCode = (OptionsErrorCode) value;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
    static {
        // Each descriptor gets its own FieldTagBuilder, and the tag number is set before build so
        // the built tag carries it as a property.
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        FieldTagBuilder optionsTag = new FieldTagBuilder();
        optionsTag.tag(1);
        OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(optionsTag.build()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        FieldTagBuilder errorCodeTag = new FieldTagBuilder();
        errorCodeTag.tag(2);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }
}
