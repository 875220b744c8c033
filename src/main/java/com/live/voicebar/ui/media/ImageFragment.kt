/*
 * Shows one image page from the Media stored in the fragment's arguments. onViewCreated loads a
 * thumbnail through Glide and, at the same time, the full image in the big image view. A progress
 * indicator object feeds download progress into a separately inflated progress bar. When the full
 * image succeeds, the thumbnail fades out over 500 ms and is hidden. Nothing is loaded or wired
 * when media is null.
 */
package com.live.voicebar.ui.media

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.live.voicebar.api.entity.Media
import com.live.voicebar.initializer.logger
import com.live.voicebar.widget.dragged.DraggedLayout
import com.live.voicebar.widget.image.view.BigImageView
import unnamed.FragmentImageBinding
import unnamed.ImageProgressBarBinding
import unnamed.MediaUri
import unnamed.PageAnnotation
import unnamed.ProgressIndicator
import unnamed.ctxTag

/**
 * 展示图片
 */
@PageAnnotation(alternate = "imgmedia")
open class ImageFragment : BaseMediaFragment() {

    val binding: FragmentImageBinding by lazy {
        FragmentImageBinding.inflate(layoutInflater)
    }

    /**
     * Read from the same "__intent_data" key that newInstance writes. A missing bundle or a value
     * of another type gives null, and onViewCreated then does nothing.
     */
    val media: Media? by lazy {
        arguments?.get("__intent_data") as? Media
    }

    override val draggedLayout: DraggedLayout
        get() = binding.dragView

    /**
     * mediaUri is built from the fragment's own media, which may be null, not from the uri
     * argument; both are passed to updateImage.
     */
    fun loadImage(uri: Uri) {
        val mediaUri = MediaUri.imageUri(media)
        binding.image.updateImage(mediaUri, uri)
    }

    companion object {

        /**
         * Stores media as a Parcelable in the arguments, so the value survives fragment recreation
         * and the media property can read it back.
         */
        fun newInstance(media: Media): ImageFragment {
            val args = Bundle()
            args.putParcelable("__intent_data", media)
            val fragment = ImageFragment()
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Returns the lazily inflated root and ignores inflater, so the returned view and binding are
     * the same instance on every call.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        media?.let {
            val bigImageUri = MediaUri.imageUri(it)
            val thumbnailUri = MediaUri.thumbnailUri(it)
            // The thumbnail is made visible first, so something is shown while the full image is
            // still loading.
            binding.thumbnail.visibility = View.VISIBLE
            val url = thumbnailUri.toString()
            context?.let { context ->
                if (!TextUtils.isEmpty(url)) {
                    com.bumptech.glide.Glide.with(context).asDrawable()
.load(url)
                        .placeholder(com.norlavio.mojito.R.drawable.image_placeholder)
                        .into(binding.thumbnail)
                } else {
                    com.bumptech.glide.Glide.with(context).asDrawable()

                        .load(com.norlavio.mojito.R.drawable.image_placeholder)
                        .into(binding.thumbnail)
                }
            }
            binding.image.setProgressIndicator(object : ProgressIndicator {

                // Inflated on first use with no parent; getView hands this root to the image view.
                private val progressBarBinding: ImageProgressBarBinding by lazy {
                    ImageProgressBarBinding.inflate(LayoutInflater.from(requireContext()), null, false)
                }

                override fun getView(parent: BigImageView): View {
                    logger.debug(this@ImageFragment.ctxTag, "getView: ")
                    return progressBarBinding.root
                }

                override fun onStart() {
                    logger.debug(this@ImageFragment.ctxTag, "onStart: ")
                    // Each callback returns early if the fragment has lost its view, is detached,
                    // or the bar is not attached to a window. Progress events that arrive after
                    // leaving the page then touch no views.
                    if (view == null || !isAdded) return
                    if (!progressBarBinding.root.isAttachedToWindow) return
                    progressBarBinding.progressBar.visibility = View.VISIBLE
                }

                override fun onProgress(progress: Int) {
                    logger.debug(this@ImageFragment.ctxTag, "onProgress: $progress")
                    if (view == null || !isAdded) return
                    if (!progressBarBinding.root.isAttachedToWindow) return
                    progressBarBinding.progressBar.progress = progress
                }

                override fun onFinish() {
                    logger.debug(this@ImageFragment.ctxTag, "onFinish: ")
                    if (view == null || !isAdded) return
                    if (!progressBarBinding.root.isAttachedToWindow) return
                    progressBarBinding.progressBar.visibility = View.GONE
                }

            })
            binding.image.setImageLoaderCallback(null)
            binding.image.showImage(null, bigImageUri, false)
            binding.image.setLoadSuccessCallBack {
                // Visibility is set to GONE only in onAnimationEnd, so the thumbnail stays in
                // place while it fades.
                binding.thumbnail.animate().alpha(0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            binding.thumbnail.visibility = View.GONE
                        }
                    })
                    .setDuration(500).start()
            }
            // Drag setup runs last and receives the same image view that the loading above was
            // wired to.
            setupDragged(it, binding.image)
        }
    }

}
