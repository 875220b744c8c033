/*
 * Turns a manifest component on or off at runtime by class name through PackageManager and logs
 * the outcome. Any exception is caught and logged with the component name and the requested state,
 * so callers never see it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class PackageManagerHelper {
    public static final String TAG = LogHelper.createTag("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class<?> componentClass, boolean enabled) {
        String jobServiceName = componentClass.getName();
        try {
            PackageManager pm = context.getPackageManager();

            // ComponentName built from the context resolves against the context's own package, so
            // componentClass has to name a component in that package.
            pm.setComponentEnabledSetting(
                    new ComponentName(context, jobServiceName),
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    1
            );
            LogHelper.getInstance().log(TAG, String.format("", jobServiceName, enabled ? "enabled" : "disabled"));
        } catch (Exception exception) {
            LogHelper.getInstance().log(TAG, String.format("%s could not be %s", jobServiceName, enabled ? "enabled" : "disabled"), exception);
        }
    }
}
