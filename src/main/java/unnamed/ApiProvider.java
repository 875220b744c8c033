/*
 * Supplies the base URL from ApiModule, both statically and through Provider.get, and throws a
 * NullPointerException if that value is null.
 */
package unnamed;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiProvider implements Provider {
    public static String provideBaseUrl() {
        return Preconditions.checkNotNull(ApiModule.provideBaseUrl());
    }

    @Override
    public String get() {
        return provideBaseUrl();
    }
}
