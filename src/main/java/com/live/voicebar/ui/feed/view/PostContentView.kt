/*
 * Shows a post's body text in an expandable text view that collapses to 10 lines at 16sp. setData
 * remembers the previous post so it can skip setting identical text again. It also passes taps on
 * the text to a caller-supplied callback through ContentExpandAction.
 */
package com.live.voicebar.ui.feed.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Post
import com.live.voicebar.widget.expand.ExpandableTextView
import unnamed.BaseLayout
import unnamed.ViewPostContentBinding

class PostContentView : BaseLayout {
    /**
     * The binding is inflated and attached to this layout the first time binding is read, which
     * happens in the constructor.
     */
    private val bindingLazy = lazy {
        ViewPostContentBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private val binding: ViewPostContentBinding
        get() {
            return bindingLazy.value
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    ) {
        binding.postExpand.apply {
            setMaxCollapsedLines(10)
            setTextColor(R.color.CT_1)
            setExpandable(true)
            setAllTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        }
    }

    var currentPost: Post? = null
    fun setData(
        post: Post,
        expand: Boolean = false,
        clickEvent: (View) -> Unit = {},
    ) {
        var oldContent: String? = null
        if (currentPost != null) {
            oldContent = currentPost?.content
        }
        // currentPost is updated before the empty check, so a post with empty content still
        // becomes the comparison base for the next call.
        currentPost = post
        if (post.content.isEmpty()) {
            binding.postExpand.visibility = View.GONE
            return
        } else {
            if (binding.postExpand.visibility != View.VISIBLE) {
                binding.postExpand.visibility = View.VISIBLE
            }
        }
        // 内容未变化时不重新设置文本
        if (oldContent == post.content) {
            return
        }
        binding.postExpand.apply {

            setExpandableAction(ContentExpandAction(clickEvent, this@PostContentView))
            if (expand) {
                setTextAndExpand(post.content)
            } else {
                setText(post.content)
            }
        }
    }

    // 点击正文时回调 clickEvent
    class ContentExpandAction(private val clickEvent: (View) -> Unit, private val view: PostContentView) : ExpandableTextView.ExpandListener {
        override fun onExpandChanged(isExpanded: Boolean) {}

        override fun onContentClick() {
            // The callback receives the text view itself, not this layout.
            clickEvent.invoke(view.binding.postExpand)
        }

        override fun onNonExpandableTap() {

        }

        override fun onContentLongClick() {
        }

    }
}
