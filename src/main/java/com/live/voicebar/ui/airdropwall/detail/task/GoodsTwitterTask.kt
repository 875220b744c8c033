/*
 * Shows a Twitter goods task as a row of tappable text. setData builds a SpannableStringBuilder
 * whose ClickableSpans call openUrl. For a follow task each account name becomes its own profile
 * link; for a tweet task the whole description links to the tweet. openUrl first lets LinkUtils
 * open a resolved link and otherwise launches BrowserActivity through BrowserLauncher. The button
 * only changes color by finished state, and its taps reach onClickTask while the task is
 * unfinished.
 */
package com.live.voicebar.ui.airdropwall.detail.task

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.norlavio.mojito.R
import com.live.voicebar.ui.airdropwall.detail.GoodsTaskView
import com.live.voicebar.ui.webview.BrowserActivity
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseGoodsTask
import unnamed.BrowserLauncher
import unnamed.GoodsTwitterTaskBinding
import unnamed.IntentFallback
import unnamed.LinkUtils
import unnamed.StatTracker
import unnamed.findAppCompatActivity
import unnamed.isFinished

/**
 * 商品任务 类型-twitter任务
 * */
class GoodsTwitterTask @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseGoodsTask(context, attrs) {
    private val binding by lazy {
        GoodsTwitterTaskBinding.inflate(LayoutInflater.from(context), this)
    }

    override fun setData(taskWrapper: GoodsTaskView.TaskWrapper) {
        super.setData(taskWrapper)
        // Ids other than 1001 and 1002 leave the icon and text unchanged.
        when (taskWrapper.taskId) {
            1001L -> {
                //关注
                binding.taskIcon.setImageResource(R.drawable.ic_airdrop_wall_task_twitter_add)
                val description = context.getString(R.string.airdrop_detail_twitter_follow)
                val spannableString =
                    SpannableStringBuilder(description)
                var currentLength: Int
                // With a description of length 10 and names a and bb, the text becomes the
                // description followed by "@a、@bb", with spans over 10 to 12 and 13 to 16. An
                // empty or missing list leaves the plain description with no links.
                taskWrapper.extra?.nameList.orEmpty().forEachIndexed { index, name ->
                    val showName = "@$name"
                    val url = "https://twitter.com/$name"
                    // The start offset is taken before appending, so the span covers exactly
                    // "@name".
                    currentLength = spannableString.length
                    spannableString.append(showName)
                    // Exclusive bounds keep the separator appended next from joining the link.
                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(v: View) {
                            openUrl(v, url)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = (ResourcesCompat.getColor(
                                context.resources,
                                R.color.CH_R,
                                context.theme
                            ))
                            ds.isUnderlineText = true
                        }
                    }, currentLength, currentLength + showName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The separator goes only between names, never after the last one.
                    if (index != taskWrapper.extra?.nameList.orEmpty().size-1) {
                        spannableString.append("、")
                    }
                }
                binding.taskText.text = spannableString
            }
            1002L -> {
                //推文
                binding.taskIcon.setImageResource(R.drawable.ic_airdrop_wall_task_twitter_like)
                val description = context.getString(R.string.airdrop_detail_twitter_tweet)
                // The tweet value is used as the link as it is; it is empty when extra or tweet is
                // missing.
                val content = taskWrapper.extra?.tweet.orEmpty()
                val spannableString =
                    SpannableStringBuilder(description)
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(v: View) {
                        openUrl(v, content)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = (ResourcesCompat.getColor(
                            context.resources,
                            R.color.CH_R,
                            context.theme
                        ))
                        ds.isUnderlineText = true
                    }
                }, 0, description.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.taskText.text = spannableString
            }
        }
        binding.taskButton.updateTextColor(!taskWrapper.task.isFinished())
    }

    init {
        // Without this movement method, taps on the TextView would not reach the ClickableSpans.
        binding.taskText.movementMethod = LinkMovementMethod.getInstance()
        binding.taskButton.setOnSafeClickListener {
            taskWrapper?.let {
                if (!it.task.isFinished()) {
                    onClickTask?.invoke(it)
                }
            }
        }
    }

    /**
     * Called from the spans with the tapped view; once an activity is found, the link is handed
     * either to LinkUtils or to BrowserLauncher.
     */
    fun openUrl(view: View, url: String) {
        // Without a context that findAppCompatActivity resolves, the link is not opened at all.
        val activity = (view.context).findAppCompatActivity() ?: return
        val resolvedUrl = LinkUtils.resolveLink(activity, url)
        // LinkUtils.tryOpenLink is tried only when both the resolved and the original url are
        // non-blank; a false result falls through to the browser.
        if (!resolvedUrl.isBlank() && !url.isBlank()) {
            val opened = LinkUtils.tryOpenLink(view.context, resolvedUrl, url)
            if (opened) {
                return
            }
        }
        // The callback's finalUrl goes into the intent as url, while the original is kept as
        // origin_url.
        BrowserLauncher.launch(activity, BrowserLauncher.buildUrl(activity, url), url) { _, finalUrl ->
            val intent = Intent(activity, BrowserActivity::class.java)
            intent.putExtra("url", finalUrl.toString())
            intent.putExtra("origin_url", url)
            intent.putExtra("Readability", true)
            intent.putExtra("Title", "")
            val appCompatActivity = activity.findAppCompatActivity()
            // The fallback is added only when the activity is no AppCompatActivity.
            if (appCompatActivity == null) {
                IntentFallback.addFallback(intent)
            }
            // Tracker extras are added before the activity is started, so they travel with the
            // intent.
            StatTracker.putTrackerExtras(intent, activity, BrowserActivity::class.java)
            activity.startActivity(intent, null)
        }
    }

    companion object

}
