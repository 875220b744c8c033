/*
 * Supplies the app name from AppVersionSource.provide(), throwing NullPointerException if that is
 * null; get() and getAppName() agree.
 */
package unnamed;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppNameProvider implements Provider {
    public static String getAppName() {
        return Preconditions.checkNotNull(AppVersionSource.provide());
    }

    @Override
    public String get() {
        return getAppName();
    }
}
