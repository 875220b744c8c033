/*
 * Shows a Post as a list row with header, title, topics, actions and, when it has content, a
 * WebView from the supplier that renders the content through a local asset page. The supplier's
 * WebView is attached to the container once and given a JavaScript interface named "app", which
 * gets the supplier and content on each bind. releaseWebView clears that state.
 */
package com.live.voicebar.ui.detail.holder

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ui.detail.PostJavascriptInterface
import unnamed.AppWebView
import unnamed.ItemCallbacks
import unnamed.PostDetailBinding
import unnamed.WebViewSupplier

class PostDetailWebViewHolder(view: View) : FlowHolder<Post>(view), ItemCallbacks {

    private val binding: PostDetailBinding = PostDetailBinding.bind(view)

    var webViewSupplier: WebViewSupplier<AppWebView>? = null
    /**
     * Always false, whatever the post.
     */
    override fun matches(data: Post): Boolean = false

    private val javascriptInterface: PostJavascriptInterface = PostJavascriptInterface()

    override fun onBind(data: Post) {
        binding.postHeader.setHeaderDate(null, data.member, data)
        binding.title.isVisible = data.title.isNotEmpty()
        binding.title.text = data.title
        if (data.content.isNullOrEmpty()) {
            binding.webViewContainer.isVisible = false
        } else {
            binding.webViewContainer.isVisible = true

            val webView = webViewSupplier?.get()
            // The child-count check keeps a rebind from adding the WebView twice; "app" is removed
            // before being added so only one interface is registered.
            if (null != webView && binding.webViewContainer.childCount < 1) {
                binding.webViewContainer.addView(webView, FrameLayout.LayoutParams(-1, -2))
                webView.removeJavascriptInterface("app")
                webView.addJavascriptInterface(javascriptInterface, "app")
            }
            // Runs even when the supplier gives no WebView, so the interface always holds the
            // latest supplier and content.
            javascriptInterface.setWebView(webViewSupplier)
            javascriptInterface.setContent(data.content)


            if (null != webView) {
                // An empty url means the asset page was never loaded; otherwise the existing page
                // is resumed and reloaded.
                if (webView.url.isNullOrEmpty()) {
                    webView.loadUrl("file:///android_asset/app/post.html")
                } else {
                    webView.onResume()
                    webView.resumeTimers()
                    webView.reload()
                }
            }
        }

        binding.topicView.setTopic(data.topics)
        binding.postActions.setPost(data) {
            buildPostParams(data)
        }
    }

    /**
     * Later binds find no supplier, so no WebView is attached or loaded.
     */
    fun releaseWebView() {
        webViewSupplier = null
        javascriptInterface.setWebView(null)
        javascriptInterface.setContent(null)
    }

    // Builds the post's pid/tid params; the result is not used.
    private fun buildPostParams(post: Post) {
        buildMap {
            put("pid", post.id)
            if (!post.topics.isNullOrEmpty()) {
                // Takes the first topic's id, or 0 if it is null.
                put("tid", post.topics?.get(0)?.id ?: 0L)
            }
        }
    }

    override fun onStateChanged(state: Int) {
    }
}
