package com.live.voicebar.api

import unnamed.AppContextProvider
import unnamed.NativeLibraryLoader

object APICrypto {

    /**
     * Runs on first access to the object: the native library must load before any external call,
     * and nativeInit(1) runs exactly once.
     */
    init {
        NativeLibraryLoader.loadLibrary(AppContextProvider.getContext(), "api-crypto")
        nativeInit(1)
    }

    private external fun nativeInit(version: Int)

    external fun setProtocolKey(key: String)

    external fun getProtocolKey(): String

    private external fun signV1(data: ByteArray): String

    private external fun signV2(data: ByteArray): String

    external fun encodeAES(originBytes: ByteArray): ByteArray

    /**
     * The gzip flag is passed straight to the native decoder.
     */
    external fun decodeAES(bytes: ByteArray, gzip: Boolean): ByteArray
}
