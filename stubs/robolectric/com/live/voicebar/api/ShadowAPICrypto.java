// Stand-in for the native library behind APICrypto (libapi-crypto), which can't load under Robolectric.
package com.live.voicebar.api;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * A Robolectric shadow of APICrypto's native methods: coding passes the bytes through, signing
 * signs nothing (an empty signature), and the protocol key is only kept. Its static initializer
 * makes the object without loading the native library.
 */
@Implements(APICrypto.class)
public class ShadowAPICrypto {
    private static String protocolKey = "";

    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.setStaticField(APICrypto.class, "INSTANCE",
                ReflectionHelpers.callConstructor(APICrypto.class));
    }

    @Implementation
    protected void nativeInit(int version) {
    }

    @Implementation
    protected void setProtocolKey(String key) {
        protocolKey = key;
    }

    @Implementation
    protected String getProtocolKey() {
        return protocolKey;
    }

    @Implementation
    protected String signV1(byte[] data) {
        return "";
    }

    @Implementation
    protected String signV2(byte[] data) {
        return "";
    }

    @Implementation
    protected byte[] encodeAES(byte[] originBytes) {
        return originBytes;
    }

    @Implementation
    protected byte[] decodeAES(byte[] bytes, boolean gzip) {
        return bytes;
    }
}
