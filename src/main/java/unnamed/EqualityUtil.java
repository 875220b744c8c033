/*
 * Null-tolerant equality: identical references, including two nulls, are equal; otherwise a
 * non-null first argument's equals decides.
 */
package unnamed;

import javax.annotation.CheckForNull;

public final class EqualityUtil extends BaseUtil {
    public static boolean equal(@CheckForNull Object obj, @CheckForNull Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }
}
