/*
 * Supplies the String from StringModule.value(), passed through Preconditions.checkNotNull, via
 * one shared instance: create returns Holder.INSTANCE and get calls provideString.
 */
package unnamed;

public final class ContextStringFactory implements Factory2<String> {
    public static ContextStringFactory create() {
        return ContextStringFactory.Holder.get2();
    }

    public static String provideString() {
        return Preconditions.checkNotNull(StringModule.value(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        return provideString();
    }

    public static final class Holder {
        /**
         * Created when Holder is first initialized, which happens on the first create or get2 call
         * rather than when the outer class loads.
         */
        public static final ContextStringFactory INSTANCE = new ContextStringFactory();

        public static ContextStringFactory get2() {
            return INSTANCE;
        }
    }
}
