/*
 * Shows one draft as a list row with a cover image, status text, retry, delete and edit buttons,
 * and an upload progress bar. Binding registers uploadCallback with DraftProgressRegistry, so
 * later upload events set draft.status and call updateStatusViews, which turns that status into
 * text and button visibility. Until real progress passes MAX_FAKE_PROGRESS, a five-second animator
 * fills the bar and writes each value back to the registry.
 */
package com.live.voicebar.ui.publish.draft.holder

import android.animation.ValueAnimator
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Post
import com.live.voicebar.app.BaseBiTeaViewHolder
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.publish.PublishPage
import com.live.voicebar.ui.publish.draft.DraftManager
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ContextUtils
import unnamed.HostActivity
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.DraftEntity
import unnamed.DraftProgressRegistry
import unnamed.ItemDraftChildBinding
import com.bumptech.glide.request.RequestOptions
import unnamed.ResourceUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.OnDraftListener

class DraftChildHolder(view: View) : BaseBiTeaViewHolder<DraftEntity>(view) {
    internal lateinit var draft: DraftEntity
    private lateinit var smoothAnimator: ValueAnimator
    private val binding = ItemDraftChildBinding.bind(view)
    /**
     * Receives upload events for whichever draft is bound now. Each handler sets draft.status
     * before calling updateStatusViews, because that method reads the status.
     */
    private val uploadCallback = object : OnDraftListener {
        override fun onSuccess(post: Post) {
            draft.status = 16
            updateStatusViews()
            // After the row is marked as published, it is removed from the parent list and a
            // success toast is shown.
            parentAdapter.removeItem(draft)
            showDefaultToastRes(R.string.app_publish_success)
        }

        override fun onStart() {
            draft.status = 1
            binding.draftStatus.text = ResourceUtils.getString(R.string.draft_sending)
            updateStatusViews()
            // Retry is hidden after updateStatusViews runs, because status 1 there only makes it
            // INVISIBLE. In the reverse order, GONE would be overwritten.
            binding.draftRetry.visibility = View.GONE
        }

        override fun onProgress(progress: Int) {
            binding.draftStatus.text = ResourceUtils.getString(R.string.draft_sending)
            draft.status = 1
            // showToast is false so that repeated progress events do not toast the same error
            // message each time.
            updateStatusViews(showToast = false)
            // Values up to MAX_FAKE_PROGRESS are left to the animator. Above it, for example at
            // 70, the animator is stopped so it cannot overwrite the bar, and the real value is
            // shown.
            if (progress > MAX_FAKE_PROGRESS) {
                if (smoothAnimator.isRunning) smoothAnimator.cancel()
                binding.draftProgress.progress = progress
            }
        }

        override fun onError(throwable: Throwable) {
            throwable.printStackTrace()
            draft.status = 4
            updateStatusViews()
        }

    }

    override fun onBind(data: DraftEntity) {
        draft = data
        loadCoverImage(data)
        updateStatusViews(showToast = false)
        // Registering links this draft's shared progress state to this holder's callback. The
        // progress already stored for the draft then seeds the bar.
        DraftProgressRegistry.register(draft, uploadCallback)
        val progress = DraftProgressRegistry.progressOf(draft)
        binding.draftProgress.progress = progress
        binding.draftDelete.setOnSafeClickListener {
            FrodoDialog(ContextUtils.findActivity(it.context)!!).apply {
                setCancelable(false)
                setDialogListener(
                    title = ResourceUtils.getString(R.string.publisher_title), message = "",
                    negative = ResourceUtils.getString(R.string.app_cancel),
                    positive = ResourceUtils.getString(R.string.publisher_ok),
                    dialogListener = DraftDeleteListener(this@DraftChildHolder)
                )
            }.show()
        }
        binding.draftEditPost.setOnSafeClickListener {
            (ContextUtils.findActivity(context) as? HostActivity)?.let { activity ->
                PublishPage.launch(activity, data.id)
            }
        }
        binding.draftRetry.setOnSafeClickListener {
            DraftManager.retryDraft(draft)
        }

        // A rebound holder may still be running the animator from its previous draft. Its listener
        // reads the draft field, so unless it is cancelled it would write progress into the new
        // draft.
        if (::smoothAnimator.isInitialized) smoothAnimator.cancel()
        // Counts from 0 to 50 over 5000 ms. `progress` is captured at bind time, so
        // onSmoothProgress compares against that value and ignores later updates.
        smoothAnimator = ValueAnimator.ofInt(0, MAX_FAKE_PROGRESS).apply {
            duration = 5000L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator -> onSmoothProgress(progress, animator) }
        }
        smoothAnimator.start()
    }

    private fun loadCoverImage(record: DraftEntity) {
        // The corner radius is 6 dp converted with the system display metrics, for example 18 px
        // at density 3. CenterCrop runs first, so the rounded corners apply to the cropped image.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .transform(

                CenterCrop(),
                RoundedCorners(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        6f, Resources.getSystem().displayMetrics
                    ).toInt()
                )
            )
            .format(DecodeFormat.PREFER_ARGB_8888)
        val post = record.draftPost
        // With no media the draft icon is shown. Otherwise the cover is the path of the first
        // media item.
        if (post.medias.isEmpty()) {
            Glide.with(context).load(R.drawable.ic_post_draft).apply(options).into(binding.draftCover)
        } else {
            val album = post.medias[0]
            val url = album.path
            Glide.with(context).load(url).apply(options).into(binding.draftCover)
        }
    }

    /**
     * Turns draft.status into status text and the visibility of retry, delete and edit. Any status
     * other than 0, 1, 16 or 31 gets the failure layout.
     */
    private fun updateStatusViews(showToast: Boolean = true) {
        // status 31: the draft leaves the list
        if (draft.status == 31) {
            itemView.visibility = View.GONE
            parentAdapter.removeItem(draft)
            return
        }
        when (draft.status) {
            0 -> {
                binding.draftStatus.text = ResourceUtils.getString(R.string.draft_sending)
                binding.draftRetry.visibility = View.INVISIBLE
                binding.draftDelete.visibility = View.GONE
                binding.draftEditPost.visibility = View.INVISIBLE
            }

            1 -> {
                binding.draftStatus.text = ResourceUtils.getString(R.string.draft_sending)
                binding.draftRetry.visibility = View.INVISIBLE
                binding.draftDelete.visibility = View.VISIBLE
                binding.draftEditPost.visibility = View.INVISIBLE
            }

            16 -> {
                binding.draftStatus.text = ResourceUtils.getString(R.string.app_publish_success)
                binding.draftRetry.visibility = View.INVISIBLE
                binding.draftDelete.visibility = View.VISIBLE
                binding.draftEditPost.visibility = View.INVISIBLE
            }

            else -> {
                binding.draftStatus.text = ResourceUtils.getString(R.string.draft_send_failed)
                binding.draftRetry.visibility = View.VISIBLE
                binding.draftDelete.visibility = View.VISIBLE
                binding.draftEditPost.visibility = View.VISIBLE
            }
        }
        // A negative error code with a non-empty errorMessage gives "message[error]", using the
        // error's string form. Otherwise the text comes from DraftManager.getErrorMessage.
        val message = if (draft.error.errorCode < 0 && !TextUtils.isEmpty(draft.errorMessage)) {
            draft.errorMessage + "[" + draft.error + "]"
        } else {
            DraftManager.getErrorMessage(draft.error)
        }
        // A non-empty message replaces the status text the when block set, and it is toasted only
        // when showToast is true.
        if (!TextUtils.isEmpty(message)) {
            binding.draftStatus.text = message
            if (showToast) showToastMessage(message)
        }
    }

    private fun onSmoothProgress(progress: Int, animator: ValueAnimator) {
        val current = animator.animatedValue as Int
        // While the stored progress is ahead of the animation, frames are skipped until the
        // animation catches up.
        if (progress > current) {
            return
        }
        // For example, with a stored progress of 30, animated values 0 to 29 are skipped, and
        // values 30 to 50 update both the bar and DraftProgressRegistry.
        binding.draftProgress.progress = current
        DraftProgressRegistry.updateProgress(draft.id, current)
    }

    override fun matches(data: DraftEntity) = false

    companion object {
        /**
         * Upper bound of the animated progress. Real progress reported at or below this value does
         * not touch the bar.
         */
        private const val MAX_FAKE_PROGRESS = 50
    }
}
