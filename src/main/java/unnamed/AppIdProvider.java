/*
 * Supplies the app id from AppIdModule.provide(), throwing NullPointerException if that is null;
 * get() and getAppId() return the same value.
 */
package unnamed;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppIdProvider implements Provider {
    public static String getAppId() {
        return Preconditions.checkNotNull(AppIdModule.provide());
    }

    @Override
    public String get() {
        return getAppId();
    }
}
