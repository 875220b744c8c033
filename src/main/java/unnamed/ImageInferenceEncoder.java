/*
 * Describes how an InferenceCommonLogEvent is encoded for image inference:
 * "inferenceCommonLogEvent" under tag 1, "options" under tag 2 and "imageInfo" under tag 3. The
 * singleton and all three descriptors are created when the class loads. The fields are declared in
 * a different order from their tags; each descriptor carries the tag set in the static block.
 */
package unnamed;

import java.io.IOException;

public final class ImageInferenceEncoder implements Encoder {
    public static final ImageInferenceEncoder INSTANCE = new ImageInferenceEncoder();
    public static final FieldDescriptor INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR;
    public static final FieldDescriptor IMAGE_INFO_DESCRIPTOR;
    public static final FieldDescriptor OPTIONS_DESCRIPTOR;

    @Override
    public final void encode(Object dataClass, Object context) throws IOException {
        // Arguments of any other type make these casts throw ClassCastException.
        InferenceCommonLogEvent inferenceCommonLogEvent = (InferenceCommonLogEvent) dataClass;
        DataEncoder dataEncoder = (DataEncoder) context;
        throw null;
    }

    static {
        // Each name gets its own FieldDescriptorBuilder so that every descriptor carries a
        // separate tag.
        FieldDescriptor.Builder eventBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
        FieldDescriptorBuilder fieldDescriptorBuilder = new FieldDescriptorBuilder();
        fieldDescriptorBuilder.tag(1);
        INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR = eventBuilder.withProperty(fieldDescriptorBuilder.build()).build();
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        FieldDescriptorBuilder fieldDescriptorBuilder2 = new FieldDescriptorBuilder();
        fieldDescriptorBuilder2.tag(2);
        OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(fieldDescriptorBuilder2.build()).build();
        FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        FieldDescriptorBuilder fieldDescriptorBuilder3 = new FieldDescriptorBuilder();
        fieldDescriptorBuilder3.tag(3);
        IMAGE_INFO_DESCRIPTOR = imageInfoBuilder.withProperty(fieldDescriptorBuilder3.build()).build();
    }
}
