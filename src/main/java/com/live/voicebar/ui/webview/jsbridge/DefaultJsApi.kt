package com.live.voicebar.ui.webview.jsbridge

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.CountDownTimer
import android.webkit.JavascriptInterface
import com.norlavio.mojito.R
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.auth.AuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import unnamed.ClientInfo
import unnamed.ColorResolver
import unnamed.JsResponse
import unnamed.ResponseHandler
import unnamed.ResponseJson
import unnamed.StatTracker
import unnamed.ToastUtils
import unnamed.tag

class DefaultJsApi(
    internal val context: Activity,
    private val argsLogging: Boolean,
) : JsApi {
    // Scope for the work that the bridge methods launch.
    private val mainScope = MainScope()

    class CountdownTicker(private val handler: ResponseHandler<Int>) :
        CountDownTimer(11_000, 1000) {
        private var remaining: Int = 10

        override fun onTick(millisUntilFinished: Long) {
            handler.progress(remaining--)
        }

        override fun onFinish() {
            handler.respond(0)
        }
    }

    @JavascriptInterface
    override fun getChannelId(): String = ClientInfo.CHANNEL_ID

    @JavascriptInterface
    override fun getClientType(): String = ClientInfo.CLIENT_TYPE

    @JavascriptInterface
    override fun getAppVersion(): String = ClientInfo.APP_VERSION

    @JavascriptInterface
    override fun getAuth(): String {
        val token = AuthManager.getToken() ?: return ""
        val auth = when {
            token.isEmpty() -> ""
            !token.contains(".") -> SimpleEncryptor.decrypt(token)
            else -> token
        }
        return try {
            JSONObject()
                .put("auth", auth)
                .put("agoraUid", AuthManager.getUid() ?: "")
                .put("id", AuthManager.getId() ?: "")
                .put("remember", AuthManager.remember() ?: false)
                .put("username", AuthManager.getUsername() ?: "")
                .put("country", AuthManager.getCountry() ?: "")
                .put("iType", AuthManager.getIType() ?: "")
                .put("gid", AuthManager.getGId() ?: "")
                .put("hasGroup", AuthManager.getHasGroup() ?: false)
                .toString()

        } catch (e: JSONException) {
            logger.log(tag(), "get cached auth info error: $e")
            JSONObject()
                .put("auth", auth)
                .put("agoraUid", "")
                .put("id", "")
                .put("remember", false)
                .toString()
        }
    }

    @JavascriptInterface

    override fun putAuth(msg: Any?, handler: ResponseHandler<JSONObject>) {
        DefaultPostMan.putAuth(this@DefaultJsApi,msg,handler)
    }

    @JavascriptInterface
    override fun getCountryCodes(handler: ResponseHandler<JSONObject>) {
        DefaultPostMan.getCountryCodes(this@DefaultJsApi,handler)
    }

    @JavascriptInterface
    override fun sendAccessCode(msg: Any?, handler: ResponseHandler<JSONObject>) {
        DefaultPostMan.sendAccessCode(this@DefaultJsApi,msg,handler)
    }

    @JavascriptInterface
    override fun loginByAccessCode(msg: Any?, handler: ResponseHandler<JSONObject>) {
        DefaultPostMan.loginByAccessCode(this@DefaultJsApi,msg,handler)
    }

    @JavascriptInterface
    override fun loginByHandle(msg: Any?, handler: ResponseHandler<JSONObject>) {
        DefaultPostMan.loginByHandle(this@DefaultJsApi,msg,handler)
    }

    @JavascriptInterface
    override fun putAppsFlyerInfo(msg: Any?, handler: ResponseHandler<JSONObject>) {
        DefaultPostMan.putAppsFlyerInfo(this@DefaultJsApi,msg,handler)
    }

    @JavascriptInterface
    override fun validateAccessCode(msg: Any?, handler: ResponseHandler<JSONObject>) {
        DefaultPostMan.validateAccessCode(this@DefaultJsApi,msg,handler)
    }

    @JavascriptInterface
    override fun checkNotification(msg: Any?, handler: ResponseHandler<JSONObject>) {
        mainScope.launch {
            checkNotification(msg, handler, this@DefaultJsApi)
        }
    }

    internal fun openNotificationSettings(handler: ResponseHandler<JSONObject>) {
        ToastUtils.show(ColorResolver.getString(R.string.notification_ability_setting_info))
        @Suppress("UNCHECKED_CAST")
        CountdownTicker(handler as ResponseHandler<Int>).start()
    }

    @JavascriptInterface
    override fun collectInformation(msg: Any?, handler: ResponseHandler<JSONObject>?) {
        mainScope.launch {
            collectInformation(handler)
        }
    }

    @JavascriptInterface
    override fun getAllCollectedInformation(msg: Any?, handler: ResponseHandler<JSONObject>?) {
        mainScope.launch {
            getAllCollectedInformation(handler)
        }
    }

    @JavascriptInterface
    override fun getDeviceInfoEx(msg: Any?, handler: ResponseHandler<JSONObject>?) {
        mainScope.launch {
            getDeviceInfoEx(handler)
        }
    }

    @JavascriptInterface
    override fun alertReady(handler: ResponseHandler<JSONObject>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
            == PackageManager.PERMISSION_GRANTED
        ) {
            getAlerts().forEach { alert ->
                alert.cancel(context)
            }
        }
        handler.respond(ResponseJson.toJson(JsResponse(success = 1, message = "")))
    }

    @JavascriptInterface
    override fun logout(handler: ResponseHandler<JSONObject>) {
        mainScope.launch {
            logout(handler, this@DefaultJsApi)
        }
    }

    @JavascriptInterface
    override fun skipPassword(msg: Any, handler: ResponseHandler<JSONObject>) {
        val post = postRecycler.obtain()
        val coroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatcherIO)
        coroutineScope.launch {
            post.effect(msg, handler, this@DefaultJsApi)
            post.recycle()
        }
    }

    @JavascriptInterface
    override fun register(msg: Any, handler: ResponseHandler<JSONObject>) {
        val post = postRecycler.obtain(this@DefaultJsApi)
        val coroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatcherIO)
        coroutineScope.launch {
            post.getTokenByTrueAccount(msg,handler, this@DefaultJsApi)
            post.recycle()
        }
    }


    @JavascriptInterface
    override fun needBackgroundAuthorization(handler: ResponseHandler<JSONObject>) {
        handler.respond(buildJSONObject { buildJSONObject { put("content", true) } })
    }

    @JavascriptInterface
    override fun saveResourceToLocal(msg: Any?, handler: ResponseHandler<JSONObject>) {

    }

    @JavascriptInterface
    override fun getState(msg: Any, handler: ResponseHandler<JSONObject>) {
        handler.respond(
            buildJSONObject {
                put("code", 1)
                outJSONObject {
                    logger.log(TAG, "getState outJSONObject --->  before")
                }
                put("content", TAG)
            }
        )
        logger.log(TAG, "getState handler respond --->  after")
    }

    @JavascriptInterface
    override fun openWindow(msg: Any) {
        mainScope.launch {
            openWindow(msg, this, this@DefaultJsApi)
        }
    }

    @JavascriptInterface
    override fun showToast(msg: Any) {
        mainScope.launch {
            showToast(msg, this, this@DefaultJsApi)
        }
    }

    @JavascriptInterface
    override fun putObserveLogData(msg: Any, handler: ResponseHandler<JSONObject>) {
        collectJSInfo(msg, "putObserveLogData", false)
        StatTracker.onWebPageEvent(msg)
    }

    @JavascriptInterface
    override fun logJSMessage(msg: Any, handler: ResponseHandler<JSONObject>) {
        collectJSInfo(msg, "logJSMessage")
    }

    private fun collectJSInfo(
        msg: Any,
        functionName: String,
        isPrintLargeLog: Boolean = true
    ) {
        val isJsonObject = msg is JSONObject
        logger.log(TAG, "typeof[$functionName::JSONObject]:$isJsonObject $msg", isPrintLargeLog)
    }

    companion object {
        private const val TAG = "DefaultJsApi"
        private val postRecycler: Pool<Post> = Pool(2, ::Post)
    }
}
