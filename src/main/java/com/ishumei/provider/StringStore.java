package com.ishumei.provider;

/**
 * Contract for writing and reading back a single string value.
 */
public interface StringStore {
    void write(String value);

    String read();
}
