/*
 * Holds a two-int message type registered with its base class through a shared default instance.
 * dynamicMethod answers the base class's numbered requests.
 */
package unnamed;

public final class ProtoVersion extends GeneratedMessageBase implements MessageOrBuilder {

    private int major_;

    private int minor_;

    public ProtoVersion() {
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // Subtracting one maps method 1 to the byte 1, 3 to message info, 4 to a new instance, 5
        // to a builder and 6 to DEFAULT_INSTANCE. Method 2 and all other values return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", ""};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoVersion();
            case 4:
                return new ProtoVersionBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static ProtoVersion getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final ProtoVersion DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ProtoVersion();
        GeneratedMessageBase.registerDefaultInstance(ProtoVersion.class, DEFAULT_INSTANCE);
    }

}
