/*
 * Shows one web page in an activity, using a pooled WebView that is taken lazily from WebViewPool
 * by the "url" extra and bound to this activity's lifecycle. onCreate sets up the header, title
 * and share button, then setupWebView puts the pooled view in webContainer, installs the clients
 * declared here, registers a DefaultJsApi and loads the page. The clients drive the progress bar
 * and title, send deep links and app-opening URLs away from the WebView, and start a file chooser
 * whose result comes back through onActivityResult. The wrapper goes back to the pool on destroy,
 * in closeBrowser when its key is empty, or when the renderer goes away without crashing.
 */
package com.live.voicebar.ui.webview

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import com.norlavio.mojito.R
import com.live.voicebar.BiTeaDeepLink
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.publish.BiTeaPermission
import com.live.voicebar.ui.webview.jsbridge.DefaultJsApi
import com.live.voicebar.voicelive.extra_ref.ServerHelper
import com.mitalin.ktx.setOnSafeClickListener
import org.json.JSONObject
import unnamed.ActivityBrowserBinding
import unnamed.BaseWebChromeClient
import unnamed.BaseWebViewClient
import unnamed.BridgeWebView
import unnamed.ContextHelper
import unnamed.UrlHelper
import unnamed.FileChooserHelper
import unnamed.PageAnnotation
import unnamed.ScreenUtils
import unnamed.ShareHelper
import unnamed.StringUtils
import unnamed.UriUtils
import unnamed.UrlBuilder
import androidx.webkit.WebViewCompat
import com.gyf.immersionbar.ImmersionBar
import unnamed.registerJsApi
import unnamed.WebViewPool
import unnamed.bindLifecycle

@PageAnnotation(alternate = "browser", name = "网页浏览")
class BrowserActivity : BaseBiTeaActivity() {
    private val binding by lazy {
        ActivityBrowserBinding.inflate(
            layoutInflater
        )
    }

    /**
     * A missing or non-String "url" extra becomes "", for example an Int extra gives null from the
     * as? cast, and setupWebView then finishes the activity.
     */
    private val url by lazy {
        intent?.extras?.get("url") as? String ?: ""
    }

    private val originUrl by lazy {
        intent?.extras?.get("origin_url") as? String ?: ""
    }
    private val pageTitle by lazy {
        intent?.extras?.get("Title") as? String ?: ""
    }

    /**
     * The first access obtains and binds the wrapper once, and every later webView() call goes
     * through this same wrapper.
     */
    private val webViewWrapper by lazy {
        val wrapper = WebViewPool.obtain(url)
        wrapper.bindLifecycle(this)
        wrapper
    }

    /**
     * These clients are created with the activity and set on the pooled view in setupWebView, so a
     * reused view reports to this instance.
     */
    private val webViewClient = object : BaseWebViewClient() {
        override fun isNightMode(): Boolean {
            return resources.getBoolean(R.bool.NightMode)
        }

        override fun onPageStarted(webView: WebView, url: String?, bitmap: Bitmap?) {
            super.onPageStarted(webView, url, bitmap)
            logger.verbose("Browser", "onPageStarted:$url")
            binding.progressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(webView: WebView, url: String?) {
            super.onPageFinished(webView, url)
            logger.verbose("Browser", "onPageFinished:$url")
            // INVISIBLE rather than GONE keeps the bar's layout space, so the page does not shift
            // when loading ends.
            binding.progressBar.visibility = View.INVISIBLE
        }

        // Returning true tells WebView the app handled the lost renderer. Returning false after a
        // real crash leaves it to the system, which on Android ends the app process.
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            logger.verbose("Browser", "onRenderProcessGone.")
            return if (!detail.didCrash()) {
                val webView = webViewWrapper.webView() as BridgeWebView

                // The renderer-gone view is removed from binding.webContainer, where setupWebView
                // adds it.
                binding.webContainer.removeView(webView)
                // The recycled wrapper stays in webViewWrapper, so later calls still go through
                // it.
                WebViewPool.recycle(webViewWrapper)
                true
            } else {
                logger.verbose("Browser", "The WebView rendering process crashed!")
                false
            }
        }

        override fun onPageCommitVisible(view: WebView, url: String) {
            super.onPageCommitVisible(view, url)
            logger.verbose("Browser", "onPageCommitVisible:$url")
        }

        // Deep links are checked first and dispatchDeepLink's result is returned as is. Otherwise
        // the URL is loaded in the WebView unless both strings are non-blank and tryOpenApp
        // succeeds.
        override fun shouldOverrideUrl(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            return if (BiTeaDeepLink.isDeepLink(uri)) {
                BiTeaDeepLink.dispatchDeepLink(this@BrowserActivity, uri)
            } else {
                val qkUrl = UrlHelper.resolveUrl(this@BrowserActivity, url)
                if (!StringUtils.isBlank(qkUrl)
                    && !StringUtils.isBlank(url)
                    && UrlHelper.tryOpenApp(this@BrowserActivity, qkUrl, url)
                ) {
                    return true
                }
                super.shouldOverrideUrl(view, url)
            }
        }
    }

    private val webChromeClient = object : BaseWebChromeClient() {
        override fun onProgressChanged(webView: WebView, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
            binding.progressBar.progress = newProgress
            logger.verbose("Browser", "onProgressChanged $newProgress")
        }

        override fun onReceivedTitle(webView: WebView, title: String?) {
            super.onReceivedTitle(webView, title)
            logger.verbose("Browser", "onReceivedTitle $title")

            // The document title is used only when no "Title" extra was given; with the extra
            // "Help", the header keeps "Help".
            if (pageTitle.isEmpty() && title != null) {
                binding.title.text = title
            }
        }

        // Below Android 11 (R) this needs WRITE_EXTERNAL_STORAGE; from R on, granted stays true.
        // CAMERA only decides whether the chooser offers the camera.
        override fun openFileContentProxy(acceptTypes: Array<String>): Boolean {
            var granted = true

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                granted =
                    ContextHelper.checkSelfPermission(
                        this@BrowserActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
            }

            val useCamera =
                ContextHelper.checkSelfPermission(this@BrowserActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            // Without storage permission, the permission helper is called with empty callbacks and
            // false is returned, so no chooser starts on this call.
            if (!granted) {
                BiTeaPermission.checkCameraPermission(this@BrowserActivity, {

                }, {})
                return false
            }
            // The result arrives in onActivityResult with FileChooserHelper.REQUEST_CODE and is
            // passed back along with webChromeClient.
            startActivityForResult(
                FileChooserHelper.createChooserIntent(
                    context = this@BrowserActivity,
                    webView = webViewWrapper.webView(),
                    params = acceptTypes,
                    useCamera = useCamera
                ), FileChooserHelper.REQUEST_CODE
            )
            return true
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    fun setupWebView() {
        // The cast expects the pool to hand out a BridgeWebView; any other type throws
        // ClassCastException.
        val webView = webViewWrapper.webView() as BridgeWebView
        // WebView timers are global to the process, so resuming here restarts them whatever state
        // another page left them in.
        webView.resumeTimers()
        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient
        binding.webContainer.removeAllViews()
        binding.webContainer.addView(
            webView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        val jsApi = DefaultJsApi(this, webView, url, false)
        webView.registerJsApi(jsApi, null)

        val webViewInfo = WebViewCompat.getCurrentWebViewPackage(this)
        logger.debug("Browser", "WebView version: ${webViewInfo?.versionName}")
        // Without a WebView package the method returns early: there is no progress drawable and no
        // load, and the activity stays open.
        if (webViewInfo == null) {
            return
        }

        binding.progressBar.progressDrawable = ContextHelper.getDrawable(this, R.drawable.webview_progressbar)

        if (TextUtils.isEmpty(url)) { // 进行个url非空的保护
            finish()
        } else {
            // App hosts get a "deviceinfo" parameter holding JSON with header info, "nickname" (2
            // when logged in, else 1) and paddingTop in dp. For example, a 72 px status bar at
            // density 3.0 gives 24. Here the page is always loaded.
            if (isAppHost(url)) {
                val pageInfo = JSONObject()

                ServerHelper.fillHeaderInfo(pageInfo)
                pageInfo.put("nickname", if (TokenStore.isLoggedIn()) 2 else 1)
                pageInfo.put(
                    "paddingTop",
                    (ScreenUtils.statusBarHeight(this) / resources.displayMetrics.density).toInt()
                )
                webView.loadUrl(UrlBuilder.appendParam(url, "deviceinfo", pageInfo.toString()))
            } else if (webView.originalUrl != url) { // 获得当前WebView正在加载页面的url
                WebViewPool.loadUrl(webView, url)
            }
        }
    }

    /**
     * The match is case-insensitive on the exact host or a subdomain. "M.webhost-one.example"
     * matches, but "xwebhost-one.example" does not, because the leading dot is required. A URL
     * with no host returns false.
     */
    private fun isAppHost(target: String): Boolean {
        val host = Uri.parse(target).host?.lowercase() ?: return false
        return listOf("webhost-one.example", "webhost-two.example").any {
            host == it || host.endsWith(".$it")
        }
    }

    /**
     * Java callers see this as pageUrl().
     */
    @JvmName("pageUrl")
    fun getUrl(): String = url

    fun setTitleText(title: String) {
        binding.title.text = title
    }

    /**
     * Only a wrapper with an empty key is detached and recycled here. onDestroy still detaches and
     * recycles whatever wrapper is held.
     */
    fun closeBrowser() {
        if (webViewWrapper.key().isEmpty()) {
            WebViewPool.detach(webViewWrapper)
            WebViewPool.recycle(webViewWrapper)
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        FileChooserHelper.onActivityResult(
            webChromeClient = webChromeClient,
            resultCode = resultCode,
            requestCode = requestCode,
            intent = data
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val webView = webViewWrapper.webView() as BridgeWebView
        // Back first walks the page history and leaves the activity only when there is no history
        // left.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The header is padded by the status bar height so its content sits below the bar.
        this.setupStatusBar {
            binding.header.setPadding(0, ImmersionBar.getStatusBarHeight(this@BrowserActivity), 0, 0)
        }

        // 是否隐藏标题栏
        val hideTitle = try {
            val uri = Uri.parse(url)
            UriUtils.getQueryParameters(uri)["fullscreen"] == "1"
        } catch (ex: Exception) {
            false
        }
        binding.navTop.visibility = if (hideTitle) View.GONE else View.VISIBLE
        binding.back.setOnClickListener { closeBrowser() }

        binding.title.text = pageTitle
        // Sharing prefers originUrl and falls back to url. The button is made INVISIBLE right
        // after, so it stays hidden unless other code shows it.
        binding.share.setOnSafeClickListener {
            ShareHelper.share(
                activity = this,
                shareTitle = pageTitle,
                url = if (originUrl.isEmpty()) {
                    url
                } else {
                    originUrl
                }
            )
        }
        binding.share.visibility = View.INVISIBLE

        // This is normally where webViewWrapper is first touched, so the pool lookup happens here,
        // after the header is set up.
        setupWebView()
        // This registered callback only logs the returned data string and extras keys. File
        // chooser results go through onActivityResult instead.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            it.data?.clipData
            val data = it.data
            val fileUri = data?.dataString
            Log.d("FileContentProxy", fileUri ?: "")
            Log.d("FileContentProxy", data?.extras?.keySet().toString())
        }
    }

    override fun onDestroy() {
        // The wrapper is detached, then recycled, before super.onDestroy runs.
        WebViewPool.detach(webViewWrapper)
        WebViewPool.recycle(webViewWrapper)
        super.onDestroy()
    }

    companion object
}
