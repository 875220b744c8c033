/*
 * Supplies ContextConfig objects through a factory: three providers are stored, and each get call
 * queries each provider once and passes the results to newInstance. create is a static shorthand
 * for the constructor. newInstance builds a ContextConfig straight from plain values without
 * providers.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ContextStringIntFactory implements Factory2<ContextConfig> {
    public final Provider<Context> contextProvider;

    public final Provider<String> stringProvider;

    public final Provider<Integer> intProvider;

    public ContextStringIntFactory(Provider<Context> provider,
                                   Provider<String> provider2,
                                   Provider<Integer> provider3) {
        contextProvider = provider;
        stringProvider = provider2;
        intProvider = provider3;
    }

    public static ContextStringIntFactory create(Provider<Context> provider,
                                                 Provider<String> provider2,
                                                 Provider<Integer> provider3) {
        return new ContextStringIntFactory(provider, provider2, provider3);
    }

    public static ContextConfig newInstance(Context context,
                                            String str, int i) {
        return new ContextConfig(context, str, i);
    }

    @Override
    public ContextConfig get() {
        // The Integer from intProvider is unboxed to int here, so a null from that provider throws
        // NullPointerException.
        return newInstance(contextProvider.get(),
                stringProvider.get(), intProvider.get());
    }
}
