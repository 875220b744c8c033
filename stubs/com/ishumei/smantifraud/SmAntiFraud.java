// Stand-in for Shumei's smantifraud SDK, which no registry here serves: the SDK is never started here, so it has no device id to give.
package com.ishumei.smantifraud;

public final class SmAntiFraud {
    private SmAntiFraud() {
    }

    /** The SDK's device id, or null while it has none (the caller then uses its own id or ""). */
    public static String getDeviceId() {
        return null;
    }
}
