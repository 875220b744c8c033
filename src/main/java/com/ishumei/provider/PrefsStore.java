/*
 * Persists the locked value in Android SharedPreferences under a file and key named by subclasses,
 * opening the file through the static context in ResponseData.
 */
package com.ishumei.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ishumei.storage.ResponseData;

abstract class PrefsStore extends AbstractLockedStore {

    public PrefsStore() {
    }

    public abstract String getPrefsName();

    public abstract String getKeyName();

    @Override

    public void writeRaw(String valueAscii) {
        try {
            String prefsName = getPrefsName();
            String keyName = getKeyName();
            if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(keyName)) {
                return;
            }
            SharedPreferences preferences = openPreferences(prefsName);
            if (preferences == null) {
                return;
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(keyName, valueAscii);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        } catch (Exception ignore) {
        }
    }

    @Override
    public String readRaw() {
        try {
            String prefsName = getPrefsName();
            String keyName = getKeyName();
            if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(keyName)) {
                // Missing names or a null context give null, but an absent key or an exception
                // gives "", and get passes either on.
                return null;
            }
            SharedPreferences preferences = openPreferences(prefsName);
            if (preferences == null) {
                return null;
            }
            return preferences.getString(keyName, "");
        } catch (Exception ignore) {
            return "";
        }
    }

    private static SharedPreferences openPreferences(String prefsName) {
        Context context = ResponseData.context;
        // Until that static context is set, reads and writes do nothing.
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
