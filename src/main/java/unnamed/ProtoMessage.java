/*
 * Message class that keeps one shared default instance, registered with GeneratedMessageBase when
 * the class loads. It answers the base class's requests through handleMethod by method code.
 * Fields start at zero, an empty list, an empty string and an unset nested message.
 */
package unnamed;

public final class ProtoMessage extends
        GeneratedMessageBase implements MessageOrBuilder {
    private static final ProtoMessage defaultInstance = new ProtoMessage();

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage.class, defaultInstance);
    }

    private int intField;
    private int intField2;
    /**
     * 嵌套消息
     */
    private DefaultInstanceProvider nestedMessage;
    private int intField3;
    private int intField4;
    private ListField listField =
            GeneratedMessageBase.emptyListField();
    private int memoizedHash = -1;
    /**
     * 字符串类型
     */
    private String stringField = "";

    public static ProtoMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object handleMethod(int method,
                            Object arg0, Object arg1) {
        // Codes are shifted down by one before matching. Code 1 returns byte 1, 3 builds message
        // info from the default instance and the object table, 4 a new empty message, 5 a new
        // builder and 6 the shared default. Code 2 and anything else fall through to null.
        switch (method - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = new Object[]{
                        "",
                        "",
                        MessageInfoHandle.INSTANCE,
                        "",
                        ListEntryMessage.class,
                        "",
                        "",
                        "",
                        "",
                        FieldInfo.INSTANCE,
                        "",
                        FieldTypes.INSTANCE,
                };
                return GeneratedMessageBase.buildMessageInfo(
                        defaultInstance,
                         "",
                        objects);
            }
            case 3: {
                return new ProtoMessage();
            }
            case 4: {
                return new ProtoMessageBuilder(null);
            }
            case 5: {
                return defaultInstance;
            }
        }
        return null;
    }
}
