/*
 * Singleton encoder that describes a detection event as four named fields with protobuf tags 1 to
 * 4: errorCode, imageInfo, isColdCall and detectorOptions. The static initializer builds the
 * descriptors once and exposes them as public constants.
 */
package unnamed;

import java.io.IOException;

public final class DetectionEventEncoder implements Encoder {
    /**
     * INSTANCE is created before the static block runs, so the descriptor fields are still null
     * while it is constructed; the implicit constructor does not read them.
     */
    public static final DetectionEventEncoder INSTANCE = new DetectionEventEncoder();
    public static final FieldDescriptor ERROR_CODE_DESCRIPTOR;
    public static final FieldDescriptor IMAGE_INFO_DESCRIPTOR;
    public static final FieldDescriptor IS_COLD_CALL_DESCRIPTOR;
    public static final FieldDescriptor DETECTOR_OPTIONS_DESCRIPTOR;

    static {
        // Each descriptor pairs a field name with an AtProtobuf property. The tag is set on the
        // AtProtobuf before build(), so the built property carries that number, and each field
        // gets a distinct tag.
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        AtProtobuf errorCodeProtobuf = new AtProtobuf();
        errorCodeProtobuf.tag(1);
        ERROR_CODE_DESCRIPTOR = errorCodeBuilder.withProperty(errorCodeProtobuf.build()).build();
        FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
        AtProtobuf imageInfoProtobuf = new AtProtobuf();
        imageInfoProtobuf.tag(2);
        IMAGE_INFO_DESCRIPTOR = imageInfoBuilder.withProperty(imageInfoProtobuf.build()).build();
        FieldDescriptor.Builder isColdCallBuilder = FieldDescriptor.builder("isColdCall");
        AtProtobuf isColdCallProtobuf = new AtProtobuf();
        isColdCallProtobuf.tag(3);
        IS_COLD_CALL_DESCRIPTOR = isColdCallBuilder.withProperty(isColdCallProtobuf.build()).build();
        FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
        AtProtobuf detectorOptionsProtobuf = new AtProtobuf();
        detectorOptionsProtobuf.tag(4);
        DETECTOR_OPTIONS_DESCRIPTOR = detectorOptionsBuilder.withProperty(detectorOptionsProtobuf.build()).build();
    }

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        DetectionEvent detectionEvent = (DetectionEvent) o;
        DataEncoder objectEncoder = (DataEncoder) o1;
        // Encoding is not supported here; always fails with a NullPointerException.
        throw null;
    }
}
