/*
 * Holds the field descriptors for encoding an inference event. Each descriptor pairs a field name
 * with a protobuf tag: inferenceCommonLogEvent 1, options 2, imageInfo 3. The single INSTANCE is
 * shared.
 */
package unnamed;

import java.io.IOException;

public final class InferenceEventEncoder3 implements EventEncoder {
    public static final InferenceEventEncoder3 INSTANCE = new InferenceEventEncoder3();
    public static final FieldSpec inferenceCommonLogEventDescriptor;
    public static final FieldSpec optionsDescriptor;
    public static final FieldSpec imageInfoDescriptor;

    static {
        // The descriptors are built once during class initialization, with a fresh
        // ProtoDescriptorBuilder for each so their tags stay separate.
        FieldSpec.Builder inferenceBuilder = FieldSpec.builder("inferenceCommonLogEvent");
        ProtoDescriptorBuilder protoDescriptorBuilder = new ProtoDescriptorBuilder();
        protoDescriptorBuilder.tag(1);
        inferenceCommonLogEventDescriptor = inferenceBuilder.withProperty(protoDescriptorBuilder.build()).build();
        FieldSpec.Builder optionsBuilder = FieldSpec.builder("options");
        ProtoDescriptorBuilder protoDescriptorBuilder2 = new ProtoDescriptorBuilder();
        protoDescriptorBuilder2.tag(2);
        optionsDescriptor = optionsBuilder.withProperty(protoDescriptorBuilder2.build()).build();
        FieldSpec.Builder imageInfoBuilder = FieldSpec.builder("imageInfo");
        ProtoDescriptorBuilder protoDescriptorBuilder3 = new ProtoDescriptorBuilder();
        protoDescriptorBuilder3.tag(3);
        imageInfoDescriptor = imageInfoBuilder.withProperty(protoDescriptorBuilder3.build()).build();
    }

    @Override
    public final void encode(Object obj, Object context) throws IOException {
        // the arguments are only type-checked; encoding itself always fails
        InferenceEvent inferenceEvent = (InferenceEvent) obj;
        EncoderContext encoderContext = (EncoderContext) context;
        throw null;
    }
}
