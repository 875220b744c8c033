// Stand-in for MMKV's native store (libmmkv), which can't load under Robolectric.
package com.live.voicebar.analytics.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import com.tencent.mmkv.MMKV;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * A Robolectric shadow of the MMKV members that the app calls: initialize gives the root dir
 * under the app's files, and each store (one per id) keeps its values in memory.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<String, MMKV> stores = new HashMap<>();
    private static String rootDir;

    @RealObject private MMKV realObject;
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Implementation
    protected static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return stores.computeIfAbsent(id, key -> ReflectionHelpers.callConstructor(MMKV.class,
                ReflectionHelpers.ClassParameter.from(long.class, (long) stores.size() + 1)));
    }

    @Implementation
    protected boolean encode(String key, String value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected boolean encode(String key, Parcelable value) {
        // MMKV writes a Parcelable as bytes and builds a new object when it is decoded. Here the
        // same object is kept, so decodeParcelable returns that very instance, and later changes
        // to it show.
        values.put(key, value);
        return true;
    }

    @Implementation
    protected <T extends Parcelable> T decodeParcelable(String key, Class<T> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    @Implementation
    protected boolean containsKey(String key) {
        return values.containsKey(key);
    }

    @Implementation
    protected String[] allKeys() {
        return values.keySet().toArray(new String[0]);
    }

    @Implementation
    protected long count() {
        return values.size();
    }

    @Implementation
    protected SharedPreferences.Editor remove(String key) {
        values.remove(key);
        return realObject;
    }

    @Resetter
    public static void reset() {
        stores.clear();
        rootDir = null;
    }
}
