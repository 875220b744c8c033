/*
 * Describes a client-info message for encoding: a static block builds three field descriptors,
 * each with a name and a proto field number, and one shared INSTANCE serves callers. encode takes
 * the message and the target encoder as plain Objects and casts them to ClientInfo and
 * DataEncoder.
 */
package unnamed;

import java.io.IOException;

/**
 * Encoder for {@link ClientInfo}.
 */
public final class ClientInfoEncoder implements Encoder {

    public static final ClientInfoEncoder INSTANCE = new ClientInfoEncoder();

    /**
     * 客户端SDK版本
     */
    public static final FieldDescriptor SDK_VERSION;

    /**
     * 语言选项
     */
    public static final FieldDescriptor LANGUAGE_OPTION;

    /**
     * 是否使用老API
     */
    public static final FieldDescriptor IS_USING_LEGACY_API;

    static {
        // The field numbers are 3 for languageOption, 4 for isUsingLegacyApi and 5 for sdkVersion,
        // built in that tag order rather than the order the fields are declared above.
        FieldDescriptor.Builder languageOptionBuilder = FieldDescriptor.builder("languageOption");
        ProtoTagBuilder languageOptionTag = new ProtoTagBuilder();
        languageOptionTag.setTag(3);
        LANGUAGE_OPTION = languageOptionBuilder.withProperty(languageOptionTag.build()).build();
        FieldDescriptor.Builder legacyApiBuilder = FieldDescriptor.builder("isUsingLegacyApi");
        ProtoTagBuilder legacyApiTag = new ProtoTagBuilder();
        legacyApiTag.setTag(4);
        IS_USING_LEGACY_API = legacyApiBuilder.withProperty(legacyApiTag.build()).build();
        FieldDescriptor.Builder sdkVersionBuilder = FieldDescriptor.builder("sdkVersion");
        ProtoTagBuilder sdkVersionTag = new ProtoTagBuilder();
        sdkVersionTag.setTag(5);
        SDK_VERSION = sdkVersionBuilder.withProperty(sdkVersionTag.build()).build();
    }

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        // The casts run first, so arguments of other types fail with ClassCastException.
        ClientInfo clientInfo = (ClientInfo) o;
        DataEncoder encoder = (DataEncoder) o1;
        // encoding is not implemented: always throws NullPointerException
        throw null;
    }
}
