/*
 * Returns the platform type constant of the given Icon, unchanged.
 */
package unnamed;

import android.graphics.drawable.Icon;

public final class IconTypeHelper {
    public static int getIconType(Icon icon) {
        return icon.getType();
    }
}
