/*
 * Gives PrefsStore its preferences file name and key name, both decoded at runtime by
 * StringDecoder from encoded strings.
 */
package com.ishumei.provider;

public final class IdentifierProvider extends PrefsStore {
    @Override
    public final String getPrefsName() {
        return com.ishumei.crypto.StringDecoder.decode("9c9092d18c978a929a96");
    }

    @Override
    public final String getKeyName() {
        return com.ishumei.crypto.StringDecoder.decode("9b9a89969c9a969b");
    }
}
