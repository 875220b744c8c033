/*
 * A holder for a post that shares an external link shows the link's title, summary and cover, the
 * post's topics and its operate bar. A tap on the card opens BrowserActivity with the link's url,
 * origin and title; a tap on the operate bar opens the post detail instead. A long press opens the
 * share sheet, and the item is removed from the adapter when the post gets shielded. The binding
 * and the "from" extra are both resolved lazily on first use and then kept for the holder's
 * lifetime.
 */
package com.live.voicebar.ui.feed.holder

import android.content.Intent
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ui.detail.PostDetailActivity
import com.live.voicebar.ui.share.ShareSheet
import com.live.voicebar.ui.webview.BrowserActivity
import com.live.voicebar.widget.glide.BiTeaRoundedCorners
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ColorResolver
import unnamed.ContextUtils
import unnamed.IntentFallback
import unnamed.LinkPostBinding
import unnamed.LinkUtils
import unnamed.PostShareHelper
import unnamed.StatTracker
import unnamed.UriUtils

class LinkPostViewHolder(view: View) : FlowHolder<Post>(view) {

    /**
     * The binding is bound on first access rather than at construction, and the same instance is
     * reused afterwards.
     */
    private val bindingLazy = lazy { LinkPostBinding.bind(view) }

    private val binding: LinkPostBinding
        get() = bindingLazy.value

    /**
     * The value is cached on first read, so later changes to the adapter's "from" extra are not
     * seen by this holder.
     */
    private val fromLazy = lazy {
        parentAdapter.extras["from"] as? String ?: ""
    }

    private val from: String
        get() = fromLazy.value

    private val isTopicDetail: Boolean
        get() = from == "topic-detail"

    override fun matches(data: Post): Boolean {
        return false
    }

    override fun onBind(data: Post) {
        data.link?.also { link ->
            binding.linkTitle.text = link.title
            binding.linkContent.text = link.content
            LinkUtils.imageUri(link).apply {
                if (UriUtils.isValid(this)) {
                    binding.postCover.loadImageSource(
                        this,
                        cornerRadius = BiTeaRoundedCorners.ofRadius(
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics
                            ).toInt()
                        )
                    )
                } else {
                    // When the image uri is not valid, the default link drawable is shown instead
                    // of loading an image.
                    binding.postCover.setImageDrawable(ColorResolver.getDrawable(R.drawable.ic_link_default))
                }
            }
        }
        binding.apply {
            if (isTopicDetail) {
                // On the topic-detail page an empty list is passed instead of the post's topics.
                postTopics.setTopic(ArrayList())
            } else {
                postTopics.setTopic(data.topics)
            }
            postOperateView.setData(data)
            postOperateView.setOnSafeClickListener { PostDetailActivity.openByPost(context, data) }
            divideLine.visibility = View.VISIBLE
            divideLineDynamic.visibility = View.GONE
            root.setOnSafeClickListener {
                // The link is read again from data at click time; if it is null, the tap does
                // nothing.
                data.link?.apply {
                    val inner = Intent(context, BrowserActivity::class.java)
                    inner.putExtra("url", url)
                    inner.putExtra("origin_url", origin)
                    inner.putExtra("Readability", true)
                    inner.putExtra("Title", title)
                    val activity = ContextUtils.findActivity(context)
                    if (activity == null) {
                        // When the context has no Activity, the intent goes through IntentFallback
                        // before it is started.
                        IntentFallback.fallback(inner)
                    }
                    // Tracker extras are added after every other extra and before the activity is
                    // started.
                    StatTracker.putTrackerExtras(inner, context, BrowserActivity::class.java)
                    if (activity != null) {
                        context.startActivity(inner, null)
                    } else {
                        context.startActivity(inner, null)
                    }
                }
            }
            // The listener always returns true, so the long press is consumed even when no
            // Activity is found and no sheet is shown.
            root.setOnLongClickListener {
                val activity = ContextUtils.findActivity(context)
                if (activity != null) {
                    PostShareHelper.share(
                        activity, data, isShowQuickReport = true, callback = object : ShareSheet.ShareSheetListener {
                            override fun onItemSelected(optionId: Long) {
                            }

                            override fun onPostUpdated(post: Post) {
                            }

                            override fun onShieldChanged(isShield: Boolean) {
                                if (isShield) {
                                    // Only a change to shielded removes the item; unshielding
                                    // leaves the list as it is.
                                    parentAdapter.removeItem(data)
                                }
                            }
                        })
                }
                true
            }
        }
    }
}
