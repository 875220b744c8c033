/*
 * Holds a pair of double values and a cached initialization flag, with one shared default instance
 * created and registered when the class loads. Callers obtain instances, builders, message info or
 * the flag through numeric request codes passed to dynamicMethod, while the getters expose the
 * stored doubles.
 */
package unnamed;

public final class DoublePairMessage extends GeneratedMessageBase implements MessageOrBuilder {
    private static final DoublePairMessage DEFAULT_INSTANCE = new DoublePairMessage();
    private int bitField0_;
    private double firstValue_;
    private double secondValue_;
    /**
     * Starts at 2, outside the 0 or 1 that the default branch of dynamicMethod writes, so it shows
     * the flag has not yet been set.
     */
    private byte memoizedIsInitialized = 2;

    static {
        // Static initializers run in text order, so DEFAULT_INSTANCE is already assigned when it
        // is registered here.
        registerDefaultInstance(DoublePairMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // The code is shifted down by one, so request 1 reads the flag and 6 returns the default
        // instance; request 2 lands on the missing case 1 and goes to default, as does any code
        // outside 1 and 3 to 6.
        switch (methodToInvoke - 1)
        {
            case 0:
                return Byte.valueOf(memoizedIsInitialized);
            case 2:
                Object[] objects = { "", "", "" };
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new DoublePairMessage();
            case 4:
                return new DoublePairMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Any other request stores the initialization state
                if (arg0 == null)
                    memoizedIsInitialized = 0;
                else
                    memoizedIsInitialized = 1;
                return null;
        }
    }

    public final double getFirstValue() {
        return firstValue_;
    }

    public final double getSecondValue() {
        return secondValue_;
    }

    public static DoublePairMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public static DoublePairMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
