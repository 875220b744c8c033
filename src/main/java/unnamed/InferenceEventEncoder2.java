/*
 * Declares a singleton encoder for InferenceEvent together with field descriptors that give each
 * of its three fields a tag number through ProtoTagBuilder.
 */
package unnamed;

import java.io.IOException;

public final class InferenceEventEncoder2 implements ObjectEncoder<InferenceEvent> {
  /**
   * INSTANCE is created before the static block runs, which works because the default constructor
   * does not read the descriptors.
   */
  public static final InferenceEventEncoder2 INSTANCE = new InferenceEventEncoder2();
  public static final FieldDescriptor COMMON_LOG_EVENT_DESCRIPTOR;
  public static final FieldDescriptor OPTIONS_DESCRIPTOR;
  public static final FieldDescriptor IMAGE_INFO_DESCRIPTOR;

  static {
    // Each descriptor pairs a field name with a separately built tag: inferenceCommonLogEvent gets
    // 1, options 2 and imageInfo 3; reusing a number would give two fields the same tag.
    FieldDescriptor.Builder commonLogEventBuilder = FieldDescriptor.builder("inferenceCommonLogEvent");
    ProtoTagBuilder commonLogEventTag = new ProtoTagBuilder();
    commonLogEventTag.setTag(1);
    COMMON_LOG_EVENT_DESCRIPTOR = commonLogEventBuilder.withProperty(commonLogEventTag.build()).build();
    FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
    ProtoTagBuilder optionsTag = new ProtoTagBuilder();
    optionsTag.setTag(2);
    OPTIONS_DESCRIPTOR = optionsBuilder.withProperty(optionsTag.build()).build();
    FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
    ProtoTagBuilder imageInfoTag = new ProtoTagBuilder();
    imageInfoTag.setTag(3);
    IMAGE_INFO_DESCRIPTOR = imageInfoBuilder.withProperty(imageInfoTag.build()).build();
  }

  @Override
  public void encode(InferenceEvent inferenceEvent, ObjectEncoderContext objectEncoderContext) throws IOException {
    throw null;
  }
}
