package com.ishumei.provider;

import java.util.List;

/** Supplies the keys the SDK signs or encrypts with. */
public abstract class KeyProvider {
    public abstract List<String> getKeys();
}
