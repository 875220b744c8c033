/*
 * Supplies a one-entry key list holding a constant decoded once at class load; getKeys hands out
 * that same mutable list every call.
 */
package com.ishumei.provider;

import com.ishumei.crypto.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class DefaultKeys extends KeyProvider{

    private static final String defaultKey = StringDecoder.decode("8c978a929a96d18b878b");

    private final List<String> keys = new ArrayList<String>();

    public DefaultKeys() {
        keys.add(defaultKey);
    }

    @Override
    public final List<String> getKeys(){
        return keys;
    }
}
