/*
 * Declares the field descriptors for an encoder of ImageInferenceEvent values: three named fields
 * with protobuf tags 1, 2 and 3, built once when the class loads. encode first casts its arguments
 * to ImageInferenceEvent and DataEncoder, so an argument of the wrong type fails with
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class ImageInferenceEncoder2 implements ObjectEncoder {
    public static final ImageInferenceEncoder2 INSTANCE = new ImageInferenceEncoder2();
    public static final FieldDescriptor inferenceCommonLogEvent;
    public static final FieldDescriptor options;
    public static final FieldDescriptor imageInfo;

    @Override
    public final void encode(Object value, Object context) throws IOException {
        ImageInferenceEvent event = (ImageInferenceEvent) value;
        DataEncoder encoder = (DataEncoder) context;
        throw null;
    }

    static {
        // Each descriptor pairs a field name with a Protobuf property whose tag sets the field
        // number. Tags must stay unique within the message, because the number identifies the
        // field on the wire.
        FieldDescriptor.Builder commonLogEventBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
        Protobuf.Builder commonLogEventProperty = new Protobuf.Builder();
        commonLogEventProperty.tag(1);
        inferenceCommonLogEvent = commonLogEventBuilder.withProperty(commonLogEventProperty.build()).build();
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        Protobuf.Builder optionsProperty = new Protobuf.Builder();
        optionsProperty.tag(2);
        options = optionsBuilder.withProperty(optionsProperty.build()).build();
        FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        Protobuf.Builder imageInfoProperty = new Protobuf.Builder();
        imageInfoProperty.tag(3);
        imageInfo = imageInfoBuilder.withProperty(imageInfoProperty.build()).build();
    }
}
