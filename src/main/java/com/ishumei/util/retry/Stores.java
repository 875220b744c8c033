package com.ishumei.util.retry;

/** Places the SDK keeps one value in. */
public final class Stores {
    private Stores() {
    }

    /** One stored text value: get gives "" when there is none. */
    public interface KeyValueStore {
        String get();

        void put(String value);
    }
}
