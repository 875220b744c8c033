/*
 * Shows a post's attached link as a card with a title, an optional summary and a cover image, and
 * opens the link in BrowserActivity when tapped. setLink is the single entry point. A null link or
 * an empty url hides the whole view. Otherwise setLink fills the lazily inflated binding and
 * installs the click handler that builds the browser intent.
 */
package com.live.voicebar.ui.feed.view

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Link
import com.live.voicebar.ui.webview.BrowserActivity
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseFeedView
import unnamed.ImageConfig
import unnamed.IntentFallback
import unnamed.LinkUris
import unnamed.PostLinkBinding
import unnamed.StatTracker
import unnamed.ContextUtils
import unnamed.isEmpty

// dp -> px
private val Int.dp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics).toInt()

class PostLinkView : BaseFeedView {
    // Inflated on first access, which setLink triggers, and attached to this view.
    private val binding: PostLinkBinding by lazy {
        PostLinkBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setLink(link: Link?) {
        if (link != null && link.url.isNotEmpty()) {
            visibility = View.VISIBLE
            binding.title.text = link.title
            binding.linkContent.run {
                text = link.content
                // The summary row is hidden when content is null or only whitespace, so the title
                // stands alone.
                isVisible = link.content?.isNotBlank() == true
            }
            LinkUris.toUri(link).also {
                // Without a cover uri the default link icon is set directly; otherwise that icon
                // is only the placeholder while the remote cover loads with rounded corners.
                if (it.isEmpty()) {
                    binding.linkCover.setImageResource(R.drawable.ic_link_default)
                } else {
                    binding.linkCover.loadImageSource(
                        uri = it,
                        imageConfig = ImageConfig(placeholder = R.drawable.ic_link_default),
                        cornerRadius = BiTeaRoundedCorners(6.dp, 0, 6.dp, 0)
                    )
                }
            }
            // The listener captures this link, so each setLink call replaces it with one bound to
            // the newest link.
            binding.root.setOnSafeClickListener {
                val context = context
                val intent = Intent(context, BrowserActivity::class.java)
                intent.putExtra("url", link.url)
                intent.putExtra("origin_url", link.origin)
                intent.putExtra("Readability", false)
                intent.putExtra("Title", link.title)
                // The fallback is applied only when the context has no AppCompatActivity.
                if (ContextUtils.findAppCompatActivity(context) == null) IntentFallback.applyFallback(intent)
                StatTracker.putTrackerExtras(intent, context, BrowserActivity::class.java)
                context.startActivity(intent, null)
            }
        } else {
            visibility = View.GONE
        }
    }
}
