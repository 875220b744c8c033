/*
 * Increments a stored counter the first time it is asked in a process, then returns that same
 * value on every later call.
 */
package com.ishumei.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 持久化计数，每个进程只递增一次
 */
public final class AucCounter {

    private static int cachedCount = 0;

    public static int nextCount(final Context context) {
        // A null context returns 0 and caches nothing.
        if (context == null) {
            return 0;
        }
        // A cached zero means the counter has not been read yet, so a failed read leaves it at
        // zero and the next call tries again. Example: a stored 4 becomes 5, which is saved and
        // returned from then on.
        if (cachedCount != 0) {
            return cachedCount;
        }
        try {
            SharedPreferences prefs =
                    context.getSharedPreferences("auc", Context.MODE_PRIVATE);
            int temp = prefs.getInt("auc", 0);
            temp++;
            prefs.edit().putInt("auc", temp).apply();
            cachedCount = temp;
            return cachedCount;
        } catch (Exception e) {
            return 0;
        }
    }

}
