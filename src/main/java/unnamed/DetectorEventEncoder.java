/*
 * Describes how a DetectorEvent is encoded: a singleton encoder plus two field descriptors,
 * "detectorOptions" under tag 1 and "errorCode" under tag 2. Both descriptors are built once, when
 * the class loads, and encode casts its arguments to the event and a DataEncoder.
 */
package unnamed;

import java.io.IOException;

public final class DetectorEventEncoder implements Encoder {
    public static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();
    public static final FieldDescriptor DETECTOR_OPTIONS_DESCRIPTOR;
    public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;

    @Override
    public final void encode(Object dataClass, Object context) throws IOException {
        DetectorEvent detectorEvent = (DetectorEvent) dataClass;
        DataEncoder dataEncoder = (DataEncoder) context;
        throw null;
    }

    static {
        // Each descriptor gets its field name from builder() and its tag from a
        // FieldDescriptorBuilder attached through withProperty.
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("detectorOptions");
        FieldDescriptorBuilder fieldDescriptorBuilder = new FieldDescriptorBuilder();
        fieldDescriptorBuilder.tag(1);
        DETECTOR_OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(fieldDescriptorBuilder.build()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        FieldDescriptorBuilder fieldDescriptorBuilder2 = new FieldDescriptorBuilder();
        fieldDescriptorBuilder2.tag(2);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(fieldDescriptorBuilder2.build()).build();
    }
}
