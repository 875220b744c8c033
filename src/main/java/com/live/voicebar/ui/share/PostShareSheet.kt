/*
 * A bottom sheet for one post, which newInstance stores in its arguments under "post" and extra
 * reads back. Copy puts the post's share-card URL on the clipboard, shows a toast and closes the
 * sheet; cancel only closes it. onDismiss runs the callback from setDismissCallback after the base
 * dismissal.
 */
package com.live.voicebar.ui.share

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ktx.extra
import com.live.voicebar.ktx.showToastMessage
import com.mitalin.ktx.setOnSafeClickListener
import com.norlavio.mojito.R
import unnamed.BaseSheetFragment
import unnamed.PostShareSheetBinding

/**
 * The sheet that shares (forwards) a post: its link can be copied. The dismiss callback runs
 * whenever the sheet goes away.
 */
class PostShareSheet : BaseSheetFragment() {
    companion object {
        fun newInstance(post: Post) = PostShareSheet().apply {
            // The arguments keep the post across fragment re-creation. The dismiss callback is a
            // plain field and is not restored with them.
            arguments = bundleOf("post" to post)
        }
    }

    /**
     * Inflated lazily and handed back as the view in onCreateView.
     */
    private val binding: PostShareSheetBinding by lazy { PostShareSheetBinding.inflate(layoutInflater) }

    private val post: Post? by extra("post")

    private var dismissCallback: (() -> Unit)? = null

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val url = post?.shareCard?.url
        // A post without a share link offers no copy.
        binding.copyLinkLayout.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.copyLinkLayout.setOnSafeClickListener {
            // The empty-string fallback only satisfies the type; the row is hidden when url is
            // null or empty.
            BiTea.copyToClipboard(url ?: "")
            showToastMessage(getString(R.string.toast_already_copy_to_clipboard))
            // dismissAllowingStateLoss lets the sheet close even after its state has been saved.
            dismissAllowingStateLoss()
        }
        binding.cancelLayout.setOnSafeClickListener { dismissAllowingStateLoss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs for every way the sheet closes, including copy, cancel and any other
        // dismissal.
        dismissCallback?.invoke()
    }
}
