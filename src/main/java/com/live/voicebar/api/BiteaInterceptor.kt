/*
 * Rewrites each POST request that is not multipart into a JSON object. The object gains shared
 * device fields, the signed-in user's uid and token, the network type and a timestamp. In the test
 * environment the JSON is AES-encrypted; in every case the URL is signed through NetCrypto before
 * sending. On the way back, a response with an X-Xc-Proto-Res header is decoded through NetCrypto,
 * and that header becomes the protocol key for later requests; otherwise the buffered body is
 * passed on as text. Shared state lives in the companion: requestInfo, built once per process, and
 * the pendingResponse/pendingHeader pair, which changes only under saveResponse's lock.
 */
package com.live.voicebar.api

import android.os.Build
import com.live.voicebar.FrodoDebug
import com.live.voicebar.configuration.BiTeaLanguageManager
import com.live.voicebar.ui.auth.DeviceFactory
import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppContextProvider
import unnamed.PermissionUtil
import unnamed.LanguageProvider
import unnamed.NetworkMonitor
import java.io.IOException
import java.net.UnknownHostException

/**
 * 对bitea额外的处理，包括请求数据加密、数据签名、数据解密
 */
internal class BiteaInterceptor : Interceptor {
    companion object {

        /**
         * Key names under which putUserInfo writes the uid and token, plus the flag a caller can
         * put in its body to keep a uid or token it already supplied.
         */
        var uidKey = "h_m"
        var tokenKey = "token"
        var hasExitUserInfoKey = "hasExitUserInfo"
        /**
         * Serves as the content type for requests with no body or no declared type, and as the
         * type of every response body this interceptor rebuilds.
         */
        val jsonMediaType: MediaType by lazy { "application/json; charset=utf-8".toMediaType() }
        /**
         * Built on first access and then reused for every request, so values such as h_did are
         * read once per process; runBlocking holds up the thread that first touches it (here the
         * one running intercept) until DeviceFactory returns the install id.
         */
        val requestInfo: JSONObject by lazy {
            JSONObject().apply {
                put("h_av", "1.10.0")
                put("h_dt", 0)
                put("h_os", Build.VERSION.SDK_INT)
                put("os_ver", Build.VERSION.RELEASE)
                put("h_app", "cheers")
                put("h_model", android.os.Build.MODEL)
                put("h_ch", PermissionUtil.getChannel())
                val installId = runBlocking {
                    DeviceFactory.getInstallId()
                }
                put("h_did", installId)
            }
        }
        /**
         * 添加登录用户信息
         */
        private fun putUserInfo(json: JSONObject) {
            try {
                // Without the flag, the TokenStore uid and token always overwrite caller values;
                // with hasExitUserInfo=true only missing keys are filled, and the flag is stripped
                // so it never reaches the server. Example: {"hasExitUserInfo":true,"token":"x"}
                // keeps token "x", gains h_m and loses the flag.
                val hasExitUserInfo = json.optBoolean(hasExitUserInfoKey, false)
                if (!hasExitUserInfo || !json.has(uidKey)) {
                    json.put(uidKey, TokenStore.getMemberUid())
                }
                if (!hasExitUserInfo || !json.has(tokenKey)) {
                    json.put(tokenKey, TokenStore.getToken())
                }
                if (hasExitUserInfo) {
                    json.remove(hasExitUserInfoKey)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Synchronized on the companion so that concurrent responses cannot interleave their
         * updates to pendingResponse and pendingHeader; each call appends the given text to
         * pendingHeader.
         */
        @Synchronized
        private fun saveResponse(response:String){
            pendingResponse = response
            pendingHeader = """
        $pendingHeader$response

            """.trimIndent()
        }
        /**
         * Changed only through saveResponse, which is also the only place they are read.
         */
        private var pendingResponse = ""
        private var pendingHeader = ""

    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            var body = request.body
            // A request with no body, or a body with no content type, is treated as JSON; the
            // chosen type is reused for the rebuilt body.
            var contentTye:MediaType = if (body?.contentType() == null) {
                jsonMediaType
            } else {
                body.contentType()!!
            }

            // Only POST requests are rewritten; every other method passes through with an unsigned
            // URL and an unchanged body.
            val method = request.method
            // a multipart upload carries its own header info in its data part (ServerHelper.fillHeaderInfo)
            if (method != "POST" || contentTye.type == "multipart") return chain.proceed(request)

            // The body is drained into a Buffer and read as UTF-8. An absent or empty body becomes
            // an empty JSONObject; a body that is not JSON makes JSONObject throw, and that
            // exception propagates out of intercept.
            val requestContent = if (body != null) {
                val buffer = Buffer()
                body.writeTo(buffer)
                val buf = buffer.readUtf8()
                buffer.close()
                buf
            } else null
            val json = if (requestContent?.isNotEmpty() == true) JSONObject(requestContent) else JSONObject()

            // requestInfo values overwrite same-named caller keys, then user info, h_nt and h_ts
            // are added; a JSONException stops the remaining puts, but the request is still sent
            // with whatever was already set.
            try {
                requestInfo.keys().forEach {
                    json.put(it, requestInfo.get(it))
                }
                putUserInfo(json)

                json.put("h_nt", NetworkMonitor.getNetworkType().value)
                json.put("h_ts", System.currentTimeMillis())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            /**
             * 请求内容加密
             */

            val debugMode = FrodoDebug.isTestEnv(AppContextProvider.getContext())
            // The test environment encrypts the bytes, signs with signUrl and sends the
            // protocol-key header; otherwise the plain bytes are signed with signUrlV1 and the
            // debug header is sent. Either way the signature covers exactly the bytes that become
            // the body.
            val requestBuf = json.toString().toByteArray()
            val binOut = if (debugMode) {
                //aes 加密
                NetCrypto.encodeAES(requestBuf)
            } else {
                requestBuf
            }

            val url = request.url
            val urlStr = if (debugMode) {
                NetCrypto.signUrl(url.toString(), binOut)
            } else {
                NetCrypto.signUrlV1(url.toString(), binOut)
            }

            /**
             * 构造加密后的请求参数
             */
            val reqBuilder = request.newBuilder()
            val newRequest = reqBuilder.url(urlStr)
                .header("Accept-Language", LanguageProvider.getAcceptLanguage())
                .header("Request-Type", "text/json")
                .header("Lan", BiTeaLanguageManager.getLanguageLan())
                .let {
                    if (debugMode) {
                        it.header("X-Xc-Proto-Req", NetCrypto.getProtocolKey())
                    } else {
                        it.header("debug", "1")
                    }
                }
                .method(method, binOut.toRequestBody(contentTye))
                .build()

            val response = chain.proceed(newRequest)

            /**
             * 数据解密
             */
            val responseBody = response.body
            // request(10000000L) buffers up to that many bytes, stopping early at the end of the
            // body; the reads below take only what sits in that buffer.
            val responseSource = responseBody?.source()
            if (responseSource != null) {
                responseSource.request(10000000L)
                val sign = response.header("X-Xc-Proto-Res")
                // use closes the original source once the replacement response is built, so the
                // caller sees only the new string body.
                responseSource.use {
                    // With no sign header the buffer is read as text in HttpEngine.charset.
                    // Otherwise its bytes are copied, the header is stored as NetCrypto's protocol
                    // key, and an application/xcp content type selects decodeAES(..., true) over
                    // false.
                    var bufStr = if (sign.isNullOrEmpty()) {
                        responseSource.buffer.readString(HttpEngine.charset)
                    } else {
                        val bufArray = responseSource.buffer.clone().readByteArray()
                        if(sign.startsWith("1-") && sign.length!=126){
                            saveResponse(pendingResponse)

                        }
                        NetCrypto.setProtocolKey(sign)
                        //加密标记
                        val useEncrypt = response.body?.contentType()?.toString()?.contains("application/xcp")
                        val decrySteam = if (useEncrypt == true) {
                            NetCrypto.decodeAES(bufArray, true)
                        } else{
                            NetCrypto.decodeAES(bufArray, false)
                        }
                        String(decrySteam, Charsets.UTF_8)
                    }
                    // The rebuilt body is always labelled application/json, whatever content type
                    // the server sent.
                    return response.newBuilder().body(bufStr.toResponseBody(jsonMediaType)).build()
                }
            }
            // A response without a body is returned unchanged.
            return response

        } catch (e: UnknownHostException) {
            e.printStackTrace()
            // The new exception's message starts with the request URL followed by the original
            // message, so logs show which address failed; other exceptions propagate unchanged.
            throw UnknownHostException(request.url.toString() + e.message)
        }
    }
}
