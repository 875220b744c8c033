package unnamed;

import javax.inject.Provider;

public final class ApiProvider implements Provider {
    public static String provideBaseUrl() {
        return StringUtil.checkNotNull(ApiModule.provideBaseUrl());
    }

    @Override
    public String get() {
        return provideBaseUrl();
    }
}
