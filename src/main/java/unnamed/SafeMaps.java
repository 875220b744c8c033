/*
 * Map lookups that answer null or false when the map throws for a rejected key.
 */
package unnamed;

import java.util.Map;

import javax.annotation.CheckForNull;

public final class SafeMaps {
    @CheckForNull
    public static Object getOrNull(Map map, @CheckForNull Object obj) {
        // Dereferences map outside the try, so a null map still throws.
        map.getClass();
        try {
            return map.get(obj);
        } catch (ClassCastException e) {
            // Indistinguishable from a key that maps to null.
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static boolean containsKeySafely(Map map, @CheckForNull Object obj) {
        map.getClass();
        try {
            return map.containsKey(obj);
        } catch (ClassCastException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }
}
