/*
 * Message type with a label string, three long values and a bit field, whose single shared default
 * instance is built and registered when the class loads. dynamicMethod dispatches on an operation
 * code to return a marker byte, schema info, a fresh instance, a builder or the shared default.
 */
package unnamed;

public final class DefaultProtoMessage extends GeneratedMessageBase implements MessageOrBuilder {
    private static final DefaultProtoMessage DEFAULT_INSTANCE;
    private int bitField0;
    private String label = "";

    private long secondValue;

    private long firstValue;

    private long thirdValue;

    @Override
    public Object dynamicMethod(int i, Object obj, Object obj2) {
        // Codes are shifted down by one, so code 1 hits case 0; code 2 lands on the missing case 1
        // and returns null, like any code above 6.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", "", "", ""});

            case 3:
                return new DefaultProtoMessage();
            case 4:
                return new DefaultProtoMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // Assigned during class initialization, so getDefaultInstance returns this same object on
        // every call.
        DefaultProtoMessage mVar = new DefaultProtoMessage();
        DEFAULT_INSTANCE = mVar;
        registerDefaultInstance(DefaultProtoMessage.class, mVar);
    }

    public static DefaultProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
