package com.live.voicebar

import android.app.Activity
import android.app.Application
import android.content.Context
import java.net.Proxy
import okhttp3.OkHttpClient

/**
 * 生产实现：所有 Debug 能力均为空操作或固定值。
 */
object FrodoDebug {

    // -------------------------------------------------------------------------
    // Initialization
    // -------------------------------------------------------------------------

    /** Debug tools init hook, no-op. */
    fun initDebugTools() {}

    /** Test hooks init hook, no-op. */
    fun initTestHooks() {}

    // -------------------------------------------------------------------------
    // Environment Detection
    // -------------------------------------------------------------------------

    fun isStrictModeEnabled(context: Context): Boolean = false

    /**
     * Always false here, so H5URL.resolveUrl and getIssueUrl always pick the production hosts in
     * this build.
     */
    fun isDevBuild(context: Context): Boolean = false

    /**
     * Reports a test environment even though the other checks report a production build; callers
     * must not treat this as implying isDevBuild.
     */
    fun isTestEnv(context: Context): Boolean = true

    fun isMonitorEnabled(app: Application): Boolean = false

    /**
     * Fixed to true, so crash reporting stays on regardless of the context passed.
     */
    fun isCrashReportEnabled(context: Context): Boolean = true

    // -------------------------------------------------------------------------
    // Network Configuration
    // -------------------------------------------------------------------------

    /** Debug proxy, always null. */
    val proxy: Proxy? get() = null

    /** Hook to configure the HTTP client builder, no-op. */
    fun configureBuilder(builder: OkHttpClient.Builder) {}

    // -------------------------------------------------------------------------
    // Dev Tool Action Hooks — no-op by default.
    // -------------------------------------------------------------------------

    /** 清除缓存，空操作 */
    var clearCache: suspend (context: Activity) -> Unit = {}

    /** 清除历史，空操作 */
    var cleanHistory: suspend (context: Activity) -> Unit = {}

    /** 网络环境切换，空操作 */
    var switchEnv: suspend (refreshGlobalConfig: () -> Unit) -> Unit = {}

    /** 浏览器跳转，空操作 */
    var browser: (context: Activity, url: String) -> Unit = { _, _ -> }

    /** 数据归零，空操作 */
    var rebirth: suspend (context: Activity) -> Unit = {}

    /** 扫码入口，空操作 */
    var qrCode: (context: Activity) -> Unit = {}
}
