package com.live.voicebar.api

import okhttp3.HttpUrl.Companion.toHttpUrl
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

    /** The url with the body's signature (signV2) as its "sign" query parameter. */
    fun signUrl(url: String, data: ByteArray): String = addSign(url, signV2(data))

    /** The url with the body's signature of the first version (signV1) as its "sign" query parameter. */
    fun signUrlV1(url: String, data: ByteArray): String = addSign(url, signV1(data))

    private fun addSign(url: String, sign: String): String =
        url.toHttpUrl().newBuilder().addQueryParameter("sign", sign).build().toString()

    external fun encodeAES(originBytes: ByteArray): ByteArray

    /**
     * The gzip flag is passed straight to the native decoder.
     */
    external fun decodeAES(bytes: ByteArray, gzip: Boolean): ByteArray
}
