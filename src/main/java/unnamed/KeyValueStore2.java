/*
 * Contract for string get with a default, put, and a Context-based enabled check.
 */
package unnamed;

import android.content.Context;

public interface KeyValueStore2 {
    String getValue(String key, String defaultValue);

    boolean isEnabled(Context context);

    void putValue(String key, String value);
}
