package com.ishumei.crypto;

/**
 * The SDK's names (preference files, keys) are kept hidden as hex strings. Nothing here decodes
 * them: a hidden string is used as it is, an opaque key that names the same thing on every call.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String hidden) {
        return hidden;
    }
}
