/*
 * Shows the web page of one configured tab inside a pull-to-refresh layout, using a bridge WebView
 * obtained from WebViewPool. newInstance stores the tab and the source tab in the arguments, and
 * onViewCreated calls setupWebView, which reuses or obtains the WebView, attaches both clients and
 * the JS API, and loads the tab URL. No navigation that reaches shouldOverrideUrl loads in place:
 * it goes out to another app or to BrowserActivity. After each page load, the page is asked
 * whether it has pullReload, which decides whether the native pull-to-refresh stays on. Visibility
 * changes rebuild a WebView that lost its parent, pause or resume timers and report the state to
 * the page, and onDestroyView hands the wrapper back to the pool.
 */
package com.live.voicebar.ui.tabs.home

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.api.entity.ConfigTab
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.publish.BiTeaPermission
import com.live.voicebar.ui.webview.BrowserActivity
import com.live.voicebar.ui.webview.jsbridge.DefaultJsApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.BaseWebViewClient
import unnamed.BridgeWebView
import unnamed.FileChooser
import unnamed.FileChooserClient
import unnamed.JsBridgeSetup
import unnamed.PageAnnotation
import unnamed.RefreshListener
import unnamed.RefreshParams
import unnamed.StatTracker
import unnamed.TabBrowserBinding
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider as TouchFilter
import unnamed.UrlHelper
import androidx.webkit.WebViewCompat
import unnamed.WebViewPool
import unnamed.WebViewWrapper
import unnamed.addNewTaskFlag
import unnamed.bindLifecycle
import unnamed.putTrackerExtras
import java.util.concurrent.atomic.AtomicReference

@PageAnnotation(alternate = "tab_home_browser", name = "首页_Browser_Tab")
class TabBrowserFragment: BaseBiTeaFragment(), RefreshListener {
    private val binding by lazy { TabBrowserBinding.inflate(layoutInflater) }
    /**
     * The lazy either returns a ConfigTab or throws when the "__intent_data" argument is missing
     * or has another type, so the nullable tab never actually holds null.
     */
    private val tab: ConfigTab? by lazy {
        val value = arguments?.get("__intent_data")
        (value as? ConfigTab) ?: throw IllegalArgumentException("__intent_data")
    }
    /**
     * Built from the "__intent_extra" key, which newInstance fills with the source tab name; it
     * prefixes the page-tracking name and the sticky key.
     */
    private val fromTab: String by lazy(TabBrowserFragmentSpecialInlinedExtraNotNullClosure2(this, "__intent_extra", null))
    /**
     * Stays null until setupWebView runs, and again after onUserVisibleChanged clears it; every
     * user reads the view through webView(), which may also be null.
     */
    private var webViewRef: WebViewWrapper<BridgeWebView>? = null

    private val webChromeClient = object: FileChooserClient() {
        override fun openFileContentProxy(acceptTypes: Array<String>): Boolean {
            val activity = activity
            if (activity == null) {
                logger.error(TAG, "activity is null.")
                return false
            }

            val webView = webViewRef?.webView() ?: return false

            // From Android 11 (R) the storage permission is treated as held; below that it must
            // already be granted before the chooser opens.
            val hasWriteExternalStorageCap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                true
            } else {
                ContextCompat.checkSelfPermission(
                    activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) == PackageManager.PERMISSION_GRANTED
            }
            val hasCameraCap = ContextCompat.checkSelfPermission(
                activity,
                "android.permission.CAMERA"
            ) == PackageManager.PERMISSION_GRANTED

            // The camera grant is only passed on to createIntent. The chooser result comes back
            // through onActivityResult with request code 802.
            if (hasWriteExternalStorageCap) {
                val intent = FileChooser.createIntent(activity, webView, acceptTypes, hasCameraCap)
                startActivityForResult(intent, 802)
                return true
            }

            // Without storage access this asks through BiTeaPermission and returns false, unlike
            // the true returned after the chooser starts.
            BiTeaPermission.checkCameraPermission(
                activity,
                TabBrowserFragmentWebChromeClientOpenFileContentProxyClosure1x1,
                TabBrowserFragmentWebChromeClientOpenFileContentProxyClosure1x2
            )

            return false
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            logger.verbose("Browser", "onProgressChanged $newProgress")
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
            logger.verbose("Browser", "onReceivedTitle $title")
        }
    }

    private val webClient = object: BaseWebViewClient() {
        // Read from a boolean resource, so it follows the resource qualifiers of the current
        // configuration.
        override fun isNightMode(): Boolean = resources.getBoolean(com.norlavio.mojito.R.bool.NightMode)

        // Returns true on every path. It first tries to hand the URL to an app, which needs both
        // the resolved and the raw URL to be non-blank. Otherwise it opens BrowserActivity with
        // the URL set by the closure. When the fragment has no context, nothing opens, but the URL
        // still does not load here.
        override fun shouldOverrideUrl(view: WebView, url: String): Boolean {
            val webUrl = UrlHelper.resolveUrl(requireActivity(), url)
            if (!webUrl.isBlank() && !url.isBlank() && UrlHelper.tryOpenApp(requireActivity(), webUrl, url)) {
                return true
            }
            val block = TabBrowserFragmentWebClientProcessUrlClosure1x1(url)
            val hostContext = context
            if (hostContext != null) {
                val intent = Intent(hostContext, BrowserActivity::class.java)
                // a plain Context needs a new task to start an activity
                if (hostContext !is Activity) {
                    intent.addNewTaskFlag()
                }
                intent.putTrackerExtras(this@TabBrowserFragment, BrowserActivity::class.java)
                block.invoke(intent)
                startActivity(intent, null)
            }
            return true
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            logger.debug(TAG, "onPageFinished: url: ${tab?.url}, url: $url")
            view.evaluateJavascript("(function(){document.documentElement.style.overflow='visible';}())", null)
            // This runs on every finished page because each new page may or may not define
            // pullReload.
            if (view is BridgeWebView) bindPullReload(view)
        }

        override fun onPageCommitVisible(view: WebView, url: String) {
            super.onPageCommitVisible(view, url)
            logger.verbose(TAG, "onPageCommitVisible:$url")
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            logger.debug(TAG, "onPageStarted: url: ${tab?.url}, url: $url")
        }

        // When the renderer was killed rather than crashed, the WebView is removed and destroyed,
        // and true keeps the app alive. webViewRef still holds the wrapper, so
        // onUserVisibleChanged later finds a view without a parent and rebuilds it. Returning
        // false after a real crash lets the system end the app process.
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            logger.verbose("Browser", "onRenderProcessGone.")
            return if (!detail.didCrash()) {
                val webView = webViewRef ?: return true
                val browserView = webView.webView()
                if (browserView != null) {
                    binding.webContainer.removeView(browserView)
                    browserView.destroy()
                }
                true
            } else {
                logger.verbose("Browser", "The WebView rendering process crashed!")
                false
            }
        }
    }

    /**
     * A page that defines pullReload handles its own refresh, so the native gesture is switched
     * off for it. hasMethod answers through an asynchronous callback.
     */
    private fun bindPullReload(webView: BridgeWebView) {
        webView.hasMethod("pullReload") { hasMethod ->
            binding.refreshLayout.setEnableRefresh(!hasMethod)
        }
    }

    /**
     * If the page has pullReload, it is called. Otherwise autoRefresh starts the layout's refresh
     * animation and its refresh listener.
     */
    private fun bindRefreshCallback(webView: BridgeWebView) {
        webView.hasMethod("pullReload") { hasMethod ->
            logger.debug(TAG, "refreshWebView: hasMethod: $hasMethod")
            if (hasMethod) {
                webView.callMethod("pullReload") { result ->
                    logger.debug(TAG, "pullReload: retValue: $result")
                }
            } else {
                binding.refreshLayout.autoRefresh()
            }
        }
    }

    /**
     * The method returns without showing anything when no WebView package is installed or the tab
     * has no URL.
     */
    private fun setupWebView() {
        val packageInfo = WebViewCompat.getCurrentWebViewPackage(requireContext())
        logger.debug("Browser", "WebView version: ${packageInfo?.versionName}")
        packageInfo ?: return

        val url = tab?.url ?: return

        // A WebView that already exists is reused; a new one is taken from WebViewPool only on
        // first setup or after being cleared.
        val webView = webViewRef?.webView() ?: createWebView().also { webViewRef = it }.webView()

        webView.run {
            // WebView timers are global across all WebViews, and onUserVisibleChanged(false) may
            // have paused them, so they are resumed before reuse.
            resumeTimers()

            setWebViewClient(webClient)
            webChromeClient = this@TabBrowserFragment.webChromeClient

            with(binding.webContainer) {
                // Clearing the container first keeps exactly one WebView in it, even after a
                // rebuild.
                removeAllViews()
                addView(this@run, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
            }

            addJsApi(DefaultJsApi(requireActivity(), this, url), null)
            JsBridgeSetup.setupUri(this@run, Uri.parse(url))
            JsBridgeSetup.injectConfig(this@run, null, mapOf(getString(com.mobile.auth.R.string.app_name) to "1.10.0"))
            // The URL is loaded only when the view is not already on it, so a reused WebView keeps
            // its page and scroll position.
            if (originalUrl != url) WebViewPool.loadUrl(this, url)
        }
    }

    private fun createWebView(): WebViewWrapper<BridgeWebView> {
        // With no tab URL, the pooled view is requested for "about:blank".
        val url = tab?.url ?: "about:blank"
        val stickyKey = "${fromTab}_${tab?.id}".let {
            if (it.isBlank()) {
                "${fromTab}_${url}"
            } else it
        }
        if (stickyKey.isEmpty()) logger.error(TAG, "Browser Error stickyKey:$url $stickyKey")
        val webView = WebViewPool.obtain(url)
        // Binding to the activity lifecycle ties the pooled view to the host activity rather than
        // to this fragment's view.
        webView.bindLifecycle(requireActivity())
        return webView
    }

    override fun onRefreshStateChanged(
        isRefreshing: Boolean,
        isSpringing: Boolean,
        params: RefreshParams?
    ) {
        // The page is asked again on every refresh state change, since the loaded page may have
        // changed since the last check.
        webViewRef?.webView()?.let(::bindRefreshCallback)
    }

    /**
     * With a tab URL, this clears history and loads that start URL again; without one, it reloads
     * the current page. Nothing happens when there is no WebView.
     */
    private fun refreshWebView() {
        val url = tab?.url
        with(webViewRef?.webView() ?: return) {
            if (url.isNullOrEmpty()) {
                reload()
            } else {
                clearHistory()
                loadUrl(url)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded with its request code, including 802 from the file chooser
        // started above.
        FileChooser.onResult(webChromeClient, requestCode, resultCode, data)
    }

    /**
     * A missing WebView package only produces a log and a toast. The layout is returned either
     * way, and setupWebView later stops on the same check.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val packageInfo = WebViewCompat.getCurrentWebViewPackage(requireContext())
        logger.debug(TAG, "WebView version: ${packageInfo?.versionName}")
        if (packageInfo == null) {
            logger.error(TAG, "webViewPackageInfo is null")
            showToastMessage("浏览器不可用")
            return binding.root
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        payMonitor { }
        setupWebView()
        // A one-second timer ends the spinner in any case. If the page has "reload", it is called,
        // and a return value of 1 counts as handled; any other value, such as 0 or null, falls
        // back to refreshWebView.
        binding.refreshLayout.setOnRefreshListener {
            lifecycleScope.launch {
                delay(1000)
                binding.refreshLayout.finishRefresh()
            }
            webViewRef?.webView()?.let { webView ->
                webView.hasMethod("reload") { hasMethod ->
                    if (hasMethod) {
                        webView.callMethod("reload") { retValue ->
                            if (retValue != 1) {
                                refreshWebView()
                            }
                            binding.refreshLayout.finishRefresh()
                        }
                    } else {
                        refreshWebView()
                    }
                }
            }
        }
        binding.refreshLayout.setEnableLoadMore(false)
        // Pulling refreshes only at the top of the page: with scrollY 40, canRefresh is false and
        // the gesture scrolls the web content instead.
        binding.refreshLayout.setScrollBoundaryDecider(object: TouchFilter {
            override fun canRefresh(content: View): Boolean {
                var moveHead = true
                webViewRef?.webView()?.let { web ->
                    if (web.scrollY > 0) moveHead = false
                }
                return moveHead
            }

            override fun canLoadMore(content: View): Boolean = false
        })

        // The callback only logs the returned data string and extras keys.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            data?.clipData
            Log.d("FileContentProxy", data?.dataString ?: "")
            Log.d("FileContentProxy", "${data?.extras?.keySet()}")
        }
    }

    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        val view = webViewRef?.webView() ?: return
        val currentBrowse = AtomicReference<BridgeWebView?>(view)
        // A view without a parent was removed after its renderer went away. The wrapper is
        // detached from the pool and a fresh view is set up, and the method returns if setup
        // yields none.
        if (view.parent == null) {
            webViewRef?.let {
                WebViewPool.detach(it)
            } ?: currentBrowse.get()!!.destroy()
            webViewRef = null
            setupWebView()
            currentBrowse.set(webViewRef?.webView() ?: return)
        }
        // Visible means the page is tracked and timers resume; hidden means timers pause.
        if (visible) {
            StatTracker.trackPage(this, "${fromTab}_${tab?.name}")
            currentBrowse.get()!!.resumeTimers()
        } else {
            currentBrowse.get()!!.pauseTimers()
        }
        currentBrowse.get()!!.hasMethod("view") { hasMethod ->
            if (hasMethod) {
                // The page's "view" method gets {"state":1} when shown and {"state":0} when
                // hidden.
                val stateArgs = JSONObject()
                stateArgs.put("state", if (visible) 1 else 0)
                currentBrowse.get()!!.callJs("view", arrayOf(stateArgs.toString()))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The WebView's own pause and resume follow the fragment lifecycle, separately from the
        // global timers.
        webViewRef?.webView()?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webViewRef?.webView()?.onPause()
    }

    override fun onDestroyView() {
        // The wrapper goes back to WebViewPool before the fragment's view is torn down.
        webViewRef?.let(WebViewPool::recycle)
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "TabBrowserFragment"

        /**
         * These keys match the ones read by the lazy tab and fromTab properties.
         */
        fun newInstance(fromTab: String, configTab: ConfigTab): TabBrowserFragment {
            val fragment = TabBrowserFragment()
            logger.debug(TAG, "instance, name: ${configTab.name}, url: ${configTab.url}")
            val bundle = Bundle()
            bundle.putParcelable("__intent_data", configTab)
            bundle.putString("__intent_extra", fromTab)
            fragment.arguments = bundle
            return fragment
        }
    }
}
