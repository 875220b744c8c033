/*
 * Holds FLAG_TRANSLUCENT_STATUS on API 23 and above and 0 below, fixed when the class loads.
 */
package unnamed;

import android.os.Build;
import android.view.WindowManager;

public final class WindowFlags
{
    public static final int FLAG_TRANSLUCENT_STATUS = Build.VERSION.SDK_INT >= 23 ? WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS : 0;

}
