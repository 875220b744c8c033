/*
 * Reads and writes one string under a fixed key in a fixed preferences file, and both names come
 * from StringDecoder when the class loads.
 */
package com.ishumei.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ishumei.crypto.StringDecoder;

/**
 * 读写单个字符串值
 */
@SuppressWarnings("unused")
public final class SettingsStore {
    private static final String storeName = StringDecoder.decode("9c93908a9b928cd19c909199");
    private static final String keyName = StringDecoder.decode("9c909199");

    /**
     * Returns null when nothing has been written. ctx must not be null, since it is used without a
     * check.
     */
    public static String readValue(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        return prefs.getString(keyName, null);
    }

    public static void writeValue(Context ctx, String value) {
        SharedPreferences prefs = ctx.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // apply writes to disk in the background, but a later readValue in the same process
        // already sees the new value.
        editor.putString(keyName, value);
        editor.apply();
    }
}
