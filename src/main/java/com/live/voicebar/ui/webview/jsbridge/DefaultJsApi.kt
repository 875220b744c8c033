/*
 * Exposes app features to a WebView page: each @JavascriptInterface method takes the page's
 * message and, where it has one, a ResponseHandler that receives a JsResponse serialized by
 * ResponseJson. UI work is launched on the class's MainScope, and device and collection queries
 * run on the host activity's lifecycleScope with Dispatchers.IO. Several methods hand off to
 * package-level functions that get this bridge for its activity and context. Notification settings
 * and login screens go through startTracked, which adds tracker extras before IntentActionHelper
 * starts them and routes the result to a success or failure callback.
 */
package com.live.voicebar.ui.webview.jsbridge

import android.content.Intent
import android.os.CountDownTimer
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.framework.channel.sendEvent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R

import com.live.voicebar.BiTeaDeepLink
import com.live.voicebar.api.BiteaInterceptor
import com.live.voicebar.app.AuthAction
import com.live.voicebar.configuration.BiTeaLanguageManager
import com.live.voicebar.initializer.logger
import com.live.voicebar.pay.view.LiveBuySheet
import com.live.voicebar.pay.view.ZYCoinBizData
import com.live.voicebar.ui.auth.OneKeyLoginActivity
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.webview.BrowserActivity

import java.net.URLDecoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import unnamed.AuthChecker
import unnamed.ClientInfo
import unnamed.HostActivity
import unnamed.IntentActionHelper
import unnamed.IntentResult
import unnamed.JsResponse
import unnamed.LogTags
import unnamed.NotificationSettings
import unnamed.ProfileRefreshEvent
import unnamed.ResponseHandler
import unnamed.ResponseJson
import unnamed.ToastUtils
import unnamed.ColorResolver
import unnamed.StatTracker
import androidx.appcompat.app.AppCompatDelegate

/**
 * When ignoreCheck is true, deviceInfo includes the token and member id whatever host originURL
 * has; originURL is also the referer fallback in openWindow.
 */
class DefaultJsApi(
    internal val activity: HostActivity,
    private val webView: WebView,
    private val originURL: String?,
    private val ignoreCheck: Boolean = false
) {
    /**
     * Casts the FragmentActivity to HostActivity, so an activity that is not a HostActivity throws
     * ClassCastException here; ignoreCheck stays false.
     */
    constructor(activity: FragmentActivity, webView: WebView, originURL: String?) :
        this(activity as HostActivity, webView, originURL)

    internal val context: HostActivity get() = activity

    /**
     * MainScope runs launched blocks on the main thread, which the WebView and activity calls
     * below need.
     */
    internal val scope = MainScope()

    /**
     * Counts down over 11 seconds in 1-second steps. On each tick it sends remaining to the
     * handler as progress (10, then 9, and so on), and it responds 0 when the timer finishes.
     */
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

    /**
     * The unchecked cast holds at runtime because generic types are erased, so the Int progress
     * values and the final 0 go to a handler that is declared for JSONObject.
     */
    internal fun openNotificationSettings(handler: ResponseHandler<JSONObject>) {
        ToastUtils.show(ColorResolver.getString(R.string.notification_ability_setting_info))
        @Suppress("UNCHECKED_CAST")
        CountdownTicker(handler as ResponseHandler<Int>).start()
    }

    @JavascriptInterface
    fun reloadPage(msg: Any?) {
        scope.launch {
            webView.reload()
        }
    }

    @JavascriptInterface
    fun deviceInfo(msg: Any): JSONObject {
        logger.info(LogTags.tagOf(this), "typeof[JSONObject]:${msg is JSONObject} ${msg}")
        return JSONObject().apply {
            // Built synchronously: h_dark is 1 only when the app-wide default night mode equals 2
            // (AppCompatDelegate.MODE_NIGHT_YES), and isLogin mirrors TokenStore. Every
            // requestInfo entry is then copied in and overwrites any earlier key with the same
            // name.
            put("h_dark", if (AppCompatDelegate.getDefaultNightMode() == 2) 1 else 0)
            put("Lan", BiTeaLanguageManager.getLanguageLan())
            put("isLogin", if(TokenStore.isLoggedIn()) 1 else 0)
            BiteaInterceptor.requestInfo.keys().forEach { key ->
                put(key, BiteaInterceptor.requestInfo.get(key))
            }
            // The token and member uid are added only for a non-empty originURL whose host passes
            // isWebAppHost, or for any host when ignoreCheck is set. Because they are the last
            // puts, they override requestInfo keys with the same names.
            if(!originURL.isNullOrEmpty()){
                val urlParsed = Uri.parse(originURL)
                if (ignoreCheck || isWebAppHost(urlParsed.host)) {
                    put("token", TokenStore.getToken())
                    put("h_m", TokenStore.getMemberUid())
                }
            }
        }
    }

    @JavascriptInterface
    fun setNavigation(msg: Any) {
        logger.info(LogTags.tagOf(this), "typeof[JSONObject]:${msg is JSONObject} $msg")
        // The title is msg.toString(), so a JSONObject message shows its JSON text; nothing
        // changes once the activity is finishing or when the host is not a BrowserActivity.
        scope.launch {
            if (!activity.isFinishing) {
                val host = activity
                if(host is BrowserActivity){
                    host.setTitleText(msg.toString())
                }
            }
        }
    }

    @JavascriptInterface
    fun callProgress(msg: Any?, handler: ResponseHandler<Int>) {
        val ticker = CountdownTicker(handler)
        ticker.start()
    }

    @JavascriptInterface
    fun openWindow(msg: Any) {
        scope.launch {
            try {
                // msg is re-parsed from its string form, so both a JSONObject and JSON text work;
                // a missing or empty url ends the call with nothing opened.
                val jsonObject = JSONObject(msg.toString())
                val url = jsonObject.optString("url", "")
                if (url.isEmpty()) {
                    return@launch
                }
                val uri: Uri = try {
                    Uri.parse(url)
                } catch (e: Throwable) {
                    logger.info("DefaultJsApi", "url err:$e")
                    return@launch
                }
                val newUrl = Uri.Builder().scheme(uri.scheme)
                    .encodedAuthority(uri.encodedAuthority)
                    .appendEncodedPath(uri.encodedPath?.removePrefix("/") ?: "")
                    .appendQueryParameter(
                        "referer", when(activity){
                            is BrowserActivity-> activity.getUrl()
                            else -> originURL ?: "unknow activity"
                        }
                    )
                    .apply{
                        uri.queryParameterNames.forEach {
                            appendQueryParameter(it, uri.getQueryParameter(it))
                        }
                    }
                    .build().toString()
                val intent =
                    Intent(
                        activity,
                        BrowserActivity::class.java
                    )
                intent.putExtra("url", newUrl)
                // The intent names BrowserActivity explicitly, so className is set and the tracker
                // extras are computed for that class.
                val className = intent.component?.className
                if (!className.isNullOrEmpty()) {
                    val c = Class.forName(className)
                    StatTracker.putTrackerExtras(intent, activity, c)
                }
                activity.startActivity(intent)
            } catch (e: Exception) {
                // Any exception, including malformed JSON, is only printed, and the page gets no
                // reply because openWindow has no handler.
                e.printStackTrace()
            }
        }
    }



    @JavascriptInterface
    fun route(msg: Any, handler: ResponseHandler<JSONObject>){
        val rawText = msg.toString().trim()
        // Blank or whitespace-only input fails at once with "path is null".
        if(TextUtils.isEmpty(rawText)){
            handler.respond(ResponseJson.toJson(JsResponse(-1,"path is null")))
            return
        }
        try {
            val urlParsed = Uri.parse(rawText)
            if(BiTeaDeepLink.isDeepLink(urlParsed)) {
                BiTeaDeepLink.dispatchDeepLink(activity, urlParsed)
                handler.respond(ResponseJson.toJson(JsResponse(1, "")))
            }else {
                val finalUri = Uri.parse(URLDecoder.decode(rawText, "UTF-8"))
                if (BiTeaDeepLink.isDeepLink(finalUri)) {
                    BiTeaDeepLink.dispatchDeepLink(activity, finalUri)
                    handler.respond(ResponseJson.toJson(JsResponse(1, "")))
                } else {
                    handler.respond(ResponseJson.toJson(JsResponse(-1, "unsupport deeps link:$finalUri")))
                }
            }
        }catch (e:Throwable){
            e.printStackTrace()
            // A malformed percent escape makes URLDecoder.decode throw IllegalArgumentException,
            // which is reported as "exception:" followed by the error.
            handler.respond(ResponseJson.toJson(JsResponse(-1,"exception:$e")))
        }
    }

    @JavascriptInterface
    fun closeWindow(msg: Any?) {
        scope.launch {
            // A BrowserActivity closes through its own closeBrowser; any other host is finished.
            if(activity is BrowserActivity){
                activity.closeBrowser()
            }else {
                activity.finish()
            }
        }
    }

    @JavascriptInterface
    fun login(msg: Any, handler: ResponseHandler<JSONObject>){
        try {
            scope.launch {
                val host = activity
                val approved = AuthChecker.shouldCheckProfile(AuthAction.Login, false)
                // An existing session is answered with success at once. Otherwise
                // OneKeyLoginActivity is started, and the page is answered only if a session
                // exists when the success callback runs; the failure callback sends nothing.
                if (TokenStore.isLoggedIn()) {
                    handler.respond(ResponseJson.toJson(if (approved) JsResponse(1, "success") else JsResponse(1, "success")))
                } else {
                    startTracked(Intent(host, OneKeyLoginActivity::class.java), {
                        // reply once the login screen has returned with a session
                        if (TokenStore.isLoggedIn()) {
                            handler.respond(ResponseJson.toJson(JsResponse(1, "success")))
                        }
                    }, {})
                }
            }
        }catch (e:Throwable){
            e.printStackTrace()
            handler.respond(ResponseJson.toJson(JsResponse(-1,"exception:$e")))
        }
    }

    @JavascriptInterface
    fun logout(msg: Any?, handler: ResponseHandler<JSONObject>){
        try {
            scope.launch {
                // Resolves to the package-level logout(handler, jsApi), because this member's
                // second parameter is a ResponseHandler, not a DefaultJsApi.
                logout(handler, this@DefaultJsApi)
            }
        }catch (e:Throwable){
            e.printStackTrace()
            handler.respond(ResponseJson.toJson(JsResponse(-1,"exception:$e")))
        }
    }

    @JavascriptInterface
    fun checkNotification(msg: Any, handler: ResponseHandler<JSONObject>) {
        logger.info(LogTags.tagOf(this), "typeof[JSONObject]:${msg is JSONObject} $msg")
        scope.launch {
            // The three-argument call resolves to the package-level checkNotification, which can
            // call back into approvedNotification.
            checkNotification(msg, handler, this@DefaultJsApi)
        }
    }

    // Opens the notification settings and reports whether notifications are enabled on return;
    // falls back to the general settings screen if that fails.
    fun approvedNotification(handler: ResponseHandler<JSONObject>) {
        val intent = NotificationSettings.getInstance().settingsIntent(activity)
        try {
            // Both callbacks consume the result and re-read NotificationSettings, so the page
            // learns the state the user left, however the settings screen returned.
            startTracked(intent,{ result->
                result.consume()
                respondApproved(handler)
            },{ result->
                result.consume()
                respondApproved(handler)
            })
        }catch (e:Throwable){
            e.printStackTrace()
            try {
                // If this Settings intent also fails through its failure callback, the page gets
                // "user denied"; if starting it throws, the error is only printed and the page
                // gets no answer.
                val fallIntent = Intent(Settings.ACTION_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startTracked(fallIntent,{ result->
                    result.consume()
                    respondApproved(handler)
                },{ result->
                    result.consume()
                    handler.respond(ResponseJson.toJson(JsResponse(-1, "user denied")))
                })
            }catch (e2:Exception){
                e2.printStackTrace()
            }
        }
    }

    // Starts the intent from this page, with the tracker's extras naming the screen it opens.
    private fun startTracked(intent: Intent, success: (IntentResult) -> Unit, failed: (IntentResult) -> Unit) {
        // Implicit intents such as Settings.ACTION_SETTINGS have no component, so they get no
        // tracker extras; an explicit component must name a loadable class, or Class.forName
        // throws.
        val className = intent.component?.className
        if (!className.isNullOrEmpty()) {
            val c = Class.forName(className)
            StatTracker.putTrackerExtras(intent, activity, c)
        }
        IntentActionHelper.start(activity, intent, success, failed)
    }

    private fun respondApproved(handler: ResponseHandler<JSONObject>) {
        // Responds 1 with "approved:true" when notifications are enabled, otherwise -1 with
        // "approved:false".
        val approved = NotificationSettings.getInstance().isEnabled()
        handler.respond(ResponseJson.toJson(JsResponse(
            if (approved) 1 else -1, "approved:$approved")))
    }

    @JavascriptInterface
    fun getDeviceInfoEx(msg: Any, handler: ResponseHandler<JSONObject>) {
        // This method and the next two run on Dispatchers.IO in the activity's lifecycleScope, so
        // the job is cancelled when the activity is destroyed and the handler is called from a
        // background thread. Each call resolves to the package-level one-argument function.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            getDeviceInfoEx(handler)
        }
    }

    @JavascriptInterface
    fun collectInformation(msg: Any, yk: ResponseHandler<JSONObject>?) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            collectInformation(yk)
        }
    }

    @JavascriptInterface
    fun getAllCollectedInformation(msg: Any, yk: ResponseHandler<JSONObject>?) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            getAllCollectedInformation(yk)
        }
    }

    @JavascriptInterface
    fun JSLogUpload(msg: Any, handler: ResponseHandler<JSONObject>) {
        handler.respond(ResponseJson.toJson(JsResponse(-1, "Upload log not implement !")))
    }

    @JavascriptInterface
    fun uploadImages(msg: Any, yk: ResponseHandler<String>?) {
        scope.launch {
            // Builds the upload closure from the message, this bridge and the handler, then
            // invokes it with the launched coroutine's scope.
            DefaultJsApiUploadImagesClosure(msg, this@DefaultJsApi, yk)(this)
        }
    }

    @JavascriptInterface
    fun showToast(msg: Any) {
        scope.launch {
            // Here this is the launched CoroutineScope, which showToast uses for its log tag.
            showToast(msg, this, this@DefaultJsApi)
        }
    }

    @JavascriptInterface
    fun updateMsgBubbleInfo(msg: Any, handler: ResponseHandler<JSONObject>) {
        // broadcast a profile refresh to listeners
        ProfileRefreshEvent().sendEvent()
    }

    @JavascriptInterface
    fun changeHeadwear(msg: Any, handler: ResponseHandler<JSONObject>) {
        // broadcast a profile refresh to listeners
        ProfileRefreshEvent().sendEvent()
    }

    @JavascriptInterface
    fun buyDiamond(msg: Any, handler: ResponseHandler<JSONObject>) {
        // Opens the purchase sheet with source "h5" and the default coin type; PurchaseCallback
        // answers the page when the purchase ends.
        LiveBuySheet(
            activity,
            "h5",
            ZYCoinBizData.getDefaultCoinType(),
            PurchaseCallback(handler)
        ).show()
    }

    /**
     * Maps the sheet's outcome to success 1 or -1; the order id and count are not passed on to the
     * page.
     */
    class PurchaseCallback(private val handler: ResponseHandler<JSONObject>): LiveBuySheet.OnBuySuccessListener {
        override fun onBuySuccess(orderId: Long, buyCount: Long) {
            handler.respond(ResponseJson.toJson(JsResponse(1, "Success !")))
        }

        override fun onBuyFailed() {
            handler.respond(ResponseJson.toJson(JsResponse(-1, "Failed !")))
        }
    }

    /**
     * Created on first access by the DefaultJsApiUploaderClosure2 initializer and reused after
     * that; Kotlin's default lazy mode synchronizes the first call.
     */
    internal val uploader by lazy(DefaultJsApiUploaderClosure2)

    /**
     * This getter and the next two return ClientInfo constants directly as the call's result, with
     * no handler involved.
     */
    @JavascriptInterface
    fun getChannelId(): String = ClientInfo.CHANNEL_ID

    @JavascriptInterface
    fun getClientType(): String = ClientInfo.CLIENT_TYPE

    @JavascriptInterface
    fun getAppVersion(): String = ClientInfo.APP_VERSION

    @JavascriptInterface
    fun putObserveLogData(msg: Any, handler: ResponseHandler<JSONObject>) {
        // Logs the message without large-log printing, then passes it to StatTracker as a page
        // event; the page gets no reply.
        collectJSInfo(msg, "putObserveLogData", false)
        StatTracker.onWebPageEvent(msg)
    }

    @JavascriptInterface
    fun logJSMessage(msg: Any, handler: ResponseHandler<JSONObject>) {
        collectJSInfo(msg, "logJSMessage")
    }

    private fun collectJSInfo(
        msg: Any,
        functionName: String,
        isPrintLargeLog: Boolean = true
    ) {
        val isJsonObject = msg is JSONObject
        logger.log(TAG, "typeof[$functionName::JSONObject]:$isJsonObject $msg")
    }

    companion object {
        private const val TAG = "DefaultJsApi"
    }

    private fun isWebAppHost(host: String?): Boolean {
        // A null host is rejected. Matching ignores case and accepts webapp.example itself or any
        // subdomain such as a.webapp.example, while xwebapp.example fails because the dot is
        // required.
        val name = host?.lowercase() ?: return false
        return name == "webapp.example" || name.endsWith(".webapp.example")
    }

}
