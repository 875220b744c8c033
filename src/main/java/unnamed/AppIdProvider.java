package unnamed;

import javax.inject.Provider;

/**
 * Fails fast if the module supplies a null id.
 */
public final class AppIdProvider implements Provider {
    public static String getAppId() {
        return StringUtil.checkNotNull(AppIdModule.provide());
    }

    @Override
    public String get() {
        return getAppId();
    }
}
