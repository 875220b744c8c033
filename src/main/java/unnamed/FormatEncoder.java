/*
 * Encoder for a DetectorFormat with one described field, "format" under tag 1. The singleton
 * INSTANCE and the descriptor are both created when the class loads.
 */
package unnamed;

import java.io.IOException;

public final class FormatEncoder implements Encoder {
    public static final FormatEncoder INSTANCE = new FormatEncoder();
    public static final FieldDescriptor FORMAT_DESCRIPTOR;

    @Override
    public final void encode(Object dataClass, Object context) throws IOException {
        DetectorFormat format = (DetectorFormat) dataClass;
        DataEncoder dataEncoder = (DataEncoder) context;
        throw null;
    }

    static {
        // The tag number goes on a FieldDescriptorBuilder, and its result is attached to the named
        // descriptor through withProperty.
        FieldDescriptor.Builder formatBuilder = FieldDescriptor.builder("format");
        FieldDescriptorBuilder fieldDescriptorBuilder = new FieldDescriptorBuilder();
        fieldDescriptorBuilder.tag(1);
        FORMAT_DESCRIPTOR = formatBuilder.withProperty(fieldDescriptorBuilder.build()).build();
    }
}
