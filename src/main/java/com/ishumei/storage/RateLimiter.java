/*
 * Keeps a stored window length, a maximum count and a set of timestamps. checkAndRecord stores a
 * timestamp and returns false while the window is open and under the limit. Otherwise it returns
 * true and calls flushPending, which moves the stored timestamps into memory, restarts the window
 * and empties the set. drainPending then hands those timestamps over once. setLimits writes the
 * bounds, and every public method holds the instance lock.
 */
package com.ishumei.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ishumei.crypto.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rate Limit
 */
public final class RateLimiter {

    private static RateLimiter instance;
    private static final String prefsName = StringDecoder.decode("999ca08b96929a8c");
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private static final String KEY_LAST_TIME = StringDecoder.decode("93");
    private static final String KEY_WINDOW = StringDecoder.decode("8b8b93");
    private static final String KEY_MAX_COUNT = StringDecoder.decode("9c918b");
    private static final String KEY_RECORDS = StringDecoder.decode("8b");
    private static final int MAX_WINDOW_MINUTES = 2880;
    private static final int MAX_COUNT = 100;

    private List<String> pending = null;

    private RateLimiter() {
        try {
            if (ResponseData.context != null) {
                prefs = ResponseData.context
                        .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                editor = prefs.edit();
            }
        } catch (Throwable t) {
        }
    }

    public synchronized static RateLimiter getInstance() {
        if (instance == null) {
            instance = new RateLimiter();
        }
        return instance;
    }

    private void recordTimestamp() {
        // The stored set is copied because the set from getStringSet must not be modified.
        // Timestamps are epoch milliseconds as strings, so two taken in the same millisecond merge
        // into one entry.
        Set<String> timestamps = new HashSet<>(prefs.getStringSet(KEY_RECORDS, new HashSet<String>()));
        timestamps.add(String.valueOf(System.currentTimeMillis()));
        editor.putStringSet(KEY_RECORDS, timestamps);
        editor.apply();
    }

    private void flushPending() {
        Set<String> records = prefs.getStringSet(KEY_RECORDS, new HashSet<String>());
        // Any earlier list that has not been drained is replaced.
        this.pending = new ArrayList<>(records);
        // Writing the current time starts a new window measured from this flush.
        editor.putLong(KEY_LAST_TIME, System.currentTimeMillis());
        editor.putStringSet(KEY_RECORDS, new HashSet<String>());
        editor.apply();
    }

    public synchronized final void setLimits(int windowMinutes, int maxCount) {
        if (editor != null) {
            // A value of zero or less keeps the earlier setting.
            if (windowMinutes > 0) {
                editor.putInt(KEY_WINDOW, windowMinutes);
            }
            if (maxCount > 0) {
                editor.putInt(KEY_MAX_COUNT, maxCount);
            }
            editor.apply();
        }
    }

    public synchronized final List<String> drainPending() {
        List<String> snapshot = new ArrayList<>();
        // Returns an empty list, not null, when nothing has been flushed; clearing pending means
        // each batch is handed out only once.
        if (pending == null) {
            return snapshot;
        }
        snapshot.addAll(pending);
        pending = null;
        return snapshot;
    }

    public synchronized final boolean checkAndRecord() {
        try {
            // When there was no context at construction, nothing is limited and every call returns
            // true.
            if (prefs == null || editor == null) {
                return true;
            }

            // The window is capped at 2880 minutes. A stored or default 0 turns limiting off and
            // flushes on every call.
            int windowMinutes = Math.min(prefs.getInt(KEY_WINDOW, 0), MAX_WINDOW_MINUTES);
            if (windowMinutes == 0) {
                flushPending();
                return true;
            }

            long last = prefs.getLong(KEY_LAST_TIME, 0);
            // Math.abs also counts a clock moved backwards as elapsed time. Example: a 10-minute
            // window expires once more than 600000 ms separate now from the last flush. With no
            // flush yet, last is 0, so the first check expires.
            boolean expired = windowMinutes * 60000L < Math.abs(System.currentTimeMillis() - last);
            if (expired) {
                flushPending();
                return true;
            }

            // The count is capped at 100. With no stored maximum it is 0, so the size test passes
            // at once and the set is flushed instead of recorded. Example: with a maximum of 3 and
            // 3 stored entries, the call flushes and returns true.
            int maxCount = Math.min(prefs.getInt(KEY_MAX_COUNT, 0), MAX_COUNT);
            if (prefs.getStringSet(KEY_RECORDS, new HashSet<String>()).size() >= maxCount) {
                flushPending();
                return true;
            }

            recordTimestamp();
            return false;
        } catch (final Throwable e) {
            try {
                flushPending();
            } catch (Throwable t) {
            }
            return true;
        }
    }
}
