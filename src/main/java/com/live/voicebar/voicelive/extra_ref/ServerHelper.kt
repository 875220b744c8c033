package com.live.voicebar.voicelive.extra_ref

import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.live.voicebar.FrodoDebug
import com.live.voicebar.ui.auth.DeviceFactory
import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import unnamed.AppContextProvider
import unnamed.NetworkMonitor
import unnamed.PermissionUtil

object ServerHelper {
    var userIdParamKey = "h_m"
    var tokenParamKey = "token"
    var hasExitUserInfoKey = "hasExitUserInfo"

    // The system property voicebar.socket.url (or VOICEBAR_SOCKET_URL) points the room socket elsewhere.
    val socketUrl: String
        get() = System.getProperty("voicebar.socket.url") ?: System.getenv("VOICEBAR_SOCKET_URL") ?: if (FrodoDebug.isDevBuild(AppContextProvider.appContext())) {
            "ws://test.chatroom.example/ws"
        } else {
            "wss://chatroom.example/ws"
        }

    @JvmStatic
    fun rewriteUrl(originUrl: String?): String? {
        return rewriteUrlWithIds(originUrl, 0L, 0L)
    }

    fun appendCommonParams(uri: Uri.Builder): Uri.Builder {
        try {
            uri.appendQueryParameter("h_av", "1.10.0")
            uri.appendQueryParameter("h_dt", "0")
            uri.appendQueryParameter("h_os", Build.VERSION.SDK_INT.toString())
            uri.appendQueryParameter("h_app", "cheers")
            uri.appendQueryParameter("h_model", Build.MODEL)
            uri.appendQueryParameter("h_ch", PermissionUtil.getChannel())
            uri.appendQueryParameter("h_did", runBlocking { DeviceFactory.getInstallId() })
            uri.appendQueryParameter("h_m", TokenStore.getMemberUid().toString())
            uri.appendQueryParameter("token", TokenStore.getToken())
            uri.appendQueryParameter("h_nt", NetworkMonitor.getNetworkType().value.toString())
            uri.appendQueryParameter("h_ts", System.currentTimeMillis().toString())
        } catch (ignored: Throwable) {
        }
        return uri
    }

    fun fillHeaderInfo(info: JSONObject) {
        try {
            info.put("h_av", "1.10.0")
            info.put("h_dt", 0)
            info.put("h_os", Build.VERSION.SDK_INT.toString())
            info.put("h_app", "cheers")
            info.put("h_model", Build.MODEL)
            info.put("h_ch", PermissionUtil.getChannel())
            info.put("h_did", runBlocking { DeviceFactory.getInstallId() })
            info.put("h_m", TokenStore.getMemberUid())
            info.put("token", TokenStore.getToken())
            info.put("h_nt", NetworkMonitor.getNetworkType().value)
            info.put("h_ts", System.currentTimeMillis())
            info.put("isLogin", if (TokenStore.isLoggedIn()) 1 else 0)
        } catch (ignored: Throwable) {
        }
    }

    fun rewriteUrlWithIds(originUrl: String?, topicId: Long, userId: Long): String? {
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }

        return applyH5Domain(originUrl);
    }

    // Replaces the "$$" placeholder in the url with the given domain.
    fun replaceDomainPlaceholder(url: String?, domain: String?): String? {
        return if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) {
            url
        } else {
            url?.replace("\$\$", domain!!)
        }
    }

    fun applyH5Domain(url: String?): String? {
        return replaceDomainPlaceholder(url, "h5.webpages.example")
    }
}
