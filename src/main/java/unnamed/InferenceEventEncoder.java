/*
 * Singleton encoder that describes an inference event as three named fields with protobuf tags 1
 * to 3: inferenceCommonLogEvent, options and imageInfo. The static initializer builds them once.
 */
package unnamed;

import java.io.IOException;

public final class InferenceEventEncoder implements Encoder {
    /**
     * Constructed before the static block assigns the descriptors, so they are null during
     * construction; the implicit constructor does not touch them.
     */
    public static final InferenceEventEncoder INSTANCE = new InferenceEventEncoder();
    public static final FieldDescriptor INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR;
    public static final FieldDescriptor OPTIONS_DESCRIPTOR;
    public static final FieldDescriptor IMAGE_INFO_DESCRIPTOR;

    static {
        // The tag is applied to each AtProtobuf before build(), which gives the field its number;
        // tags must stay distinct within this event.
        FieldDescriptor.Builder inferenceBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
        AtProtobuf inferenceProtobuf = new AtProtobuf();
        inferenceProtobuf.tag(1);
        INFERENCE_COMMON_LOG_EVENT_DESCRIPTOR = inferenceBuilder.withProperty(inferenceProtobuf.build()).build();
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        AtProtobuf optionsProtobuf = new AtProtobuf();
        optionsProtobuf.tag(2);
        OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(optionsProtobuf.build()).build();
        FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        AtProtobuf imageInfoProtobuf = new AtProtobuf();
        imageInfoProtobuf.tag(3);
        IMAGE_INFO_DESCRIPTOR = imageInfoBuilder.withProperty(imageInfoProtobuf.build()).build();
    }

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        InferenceEvent inferenceEvent = (InferenceEvent) o;
        DataEncoder objectEncoder = (DataEncoder) o1;
        // Encoding is not supported here; always fails with a NullPointerException.
        throw null;
    }
}
