/*
 * Message holding a detection result: code, message and request ID strings, lists of objects,
 * labels, tags and faces, and an optional image info. The static initializer creates and registers
 * a single default instance. dynamicMethod answers numbered requests from the base class for that
 * instance, for new instances and builders, and for the cached initialization flag.
 */
package unnamed;

import java.util.List;

public final class DetectionResultMessage extends GeneratedMessageBase implements MessageOrBuilder {
    private static final DetectionResultMessage DEFAULT_INSTANCE;
    private int bitField0;
    /**
     * Starts at 2, a value distinct from the 0 and 1 that the default branch of dynamicMethod
     * stores.
     */
    private byte memoizedIsInitialized = 2;
    private String code_ = "";
    /**
     * List fields start as the shared empty protobuf list rather than null, so the list getters do
     * not return null on a fresh message.
     */
    private ListField faces_ = emptyProtobufList();
    private ImageInfo imageInfo_;
    private ListField labels_ = emptyProtobufList();
    private String message_ = "";
    private ListField objects_ = emptyProtobufList();
    private String requestId_ = "";
    private ListField tags_ = emptyProtobufList();

    public final String getCode() {
        return this.code_;
    }

    public final String getMessage() {
        return this.message_;
    }

    public final List getObjectsList() {
        return this.objects_;
    }

    public final List getLabelsList() {
        return this.labels_;
    }

    public final List getTagsList() {
        return this.tags_;
    }

    public final List getFacesList() {
        return this.faces_;
    }

    /**
     * An unset imageInfo_ is reported as ImageInfo's default instance, so callers need no null
     * check.
     */
    public final ImageInfo getImageInfo() {
        ImageInfo imageInfo = this.imageInfo_;
        return imageInfo == null ? ImageInfo.getDefaultInstance() : imageInfo;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        switch (i) {
            case 1:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 3:
                Object[] objArr = {"", "", "", "", "", ObjectInfo.class, "", CodecFactory.class, "", "", FaceInfo.class, ""};
                return newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 4:
                return new DetectionResultMessage();
            case 5:
                return new DetectionResultBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                // Any request number not listed above, such as 2, records whether obj was null:
                // null stores 0 and anything else stores 1.
                this.memoizedIsInitialized = obj == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    public static DetectionResultMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DetectionResultMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        // The default instance is assigned and registered during class initialization, before case
        // 3 or case 6 of dynamicMethod can hand it out.
        DetectionResultMessage detectionResultMessage = new DetectionResultMessage();
        DEFAULT_INSTANCE = detectionResultMessage;
        GeneratedMessageBase.registerDefaultInstance(DetectionResultMessage.class, detectionResultMessage);
    }
}
