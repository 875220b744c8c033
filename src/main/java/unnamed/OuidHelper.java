/*
 * Guards access with a one-time init flag in OuidState. init stores the support result first and
 * only then marks the state initialized. isSupported and getOuid throw RuntimeException until init
 * has run.
 */
package unnamed;

import android.content.Context;

/**
 * Android用户标识
 */
public class OuidHelper {

    public static boolean isSupported() {
        if (OuidState.initialized) {
            return OuidState.supported;
        }

        throw new RuntimeException("SDK Need Init First!");
    }

    public static String getOuid(Context context) {
        if (OuidState.initialized) {
            return ((IdProvider.Holder) null).provider.getId(context.getApplicationContext(), "OUID");
        }

        throw new RuntimeException("SDK Need Init First!");
    }

    public static void init(Context context) {
        OuidState.supported = ((IdProvider.Holder) null).provider.isSupported(context.getApplicationContext());
        OuidState.initialized = true;
    }
}
