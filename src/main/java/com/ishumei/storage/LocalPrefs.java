/*
 * Wraps one SharedPreferences file, opened from the static ResponseData.context when the singleton
 * is first built, to keep integers by key and a string counter that nextId advances. If the
 * context is null at that moment, prefs stays null for the life of the instance, and the public
 * methods return 0 or do nothing for it instead of throwing.
 */
package com.ishumei.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ishumei.crypto.StringDecoder;

/**
 * 存储递增ID以及整数值
 */
public final class LocalPrefs {
    /**
     * The same decoded string names both the preferences file and the key that holds the counter.
     */
    private static final String KEY_ID = StringDecoder.decode("8c9a8e");
    private SharedPreferences prefs = null;
    private int counter = 0;
    private static LocalPrefs instance = null;

    private LocalPrefs() {
        Context context = ResponseData.context;
        if (context != null) {
            prefs = context.getSharedPreferences(KEY_ID, Context.MODE_PRIVATE);
        }
    }

    public synchronized static LocalPrefs getInstance() {
        if (instance == null) {
            instance = new LocalPrefs();
        }
        return instance;
    }

    private String readId() {
        try {
            if (prefs == null) {
                return null;
            }
            return prefs.getString(KEY_ID, null);
        } catch (Exception e) {
        }
        return null;
    }

    private void writeId(String id) {
        try {
            if (prefs == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_ID, id);
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike putInt, this read has no try around it, so a ClassCastException from a non-integer
     * value stored under key reaches the caller.
     */
    public final int getInt(String key) {
        if (prefs == null) {
            return 0;
        }
        return prefs.getInt(key, 0);
    }

    public final void putInt(String key, int value) {
        if (prefs == null) {
            return;
        }
        try {

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Throwable t) {
        }
    }

    // get id with Count
    public synchronized final String nextId() {
        // The stored value is loaded only while the in-memory counter is zero. A missing or
        // unparsable value leaves it at zero, so numbering starts at 1. Example: a stored "41"
        // sets counter to 41, and 42 is saved and returned.
        if (counter == 0) {
            String id = readId();
            if (!android.text.TextUtils.isEmpty(id)) {
                try {
                    counter = Integer.parseInt(id);
                } catch (Exception e) {
                }
            }
        }

        // The increment still happens when prefs is null, so ids rise within the process but start
        // again from 1 in the next one.
        counter += 1;
        String id = String.valueOf(counter);

        try {

            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(KEY_ID, id);
                editor.apply();
            }
        } catch (Exception e) {
        }

        return String.valueOf(counter);
    }
}
