/*
 * Shows a user avatar with a living indicator. loadAvatar either shows a local drawable or fetches
 * the uri through Glide, with a placeholder, cross-fade and size override. The apply*LiveFlag
 * methods pick the flag image and its bottom margin. startLiving and stopLiving switch the flag, a
 * Lottie animation and a repeating scale pulse of the avatar, which is held in animatorShine.
 * Detaching from the window calls stopLiving, so the animations end with the view.
 */
package com.live.voicebar.widget.image

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.norlavio.mojito.R
import unnamed.AppContextProvider
import unnamed.AvatarViewV2Binding
import unnamed.ImageTransform
import unnamed.isResourceUri
import unnamed.isValidContext
import com.bumptech.glide.load.engine.DiskCacheStrategy

class AvatarViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy inflation attaches the layout on first access. init reads it, so the children exist
     * right after construction.
     */
    val binding: AvatarViewV2Binding by lazy {
        AvatarViewV2Binding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        binding.ivAvatar
    }

    fun loadAvatar(
        uri: Uri,
        @DrawableRes placeholderResId: Int = R.drawable.ic_avatar_default
    ) {
        // For a resource uri, the uri itself is never loaded; the placeholder drawable is shown
        // instead.
        if (uri.isResourceUri()) {
            binding.ivAvatar.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    placeholderResId,
                    context.theme
                )
            )
        } else {
            // Falls back to the application context when isValidContext rejects the view's own
            // context.
            val context = if (isValidContext(context)) {
                context
            } else {
                AppContextProvider.get()
            }
            val newTransform = ImageTransform()
            var requestOptions =
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)

                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .optionalTransform(newTransform)
            // Before layout, width and height are 0, so no override is set and Glide chooses the
            // size.
            if (width > 0 && height > 0) {
                requestOptions = requestOptions.override(width, height)
            }
            // A placeholderResId of 0 falls back to image_placeholder, and that same drawable is
            // used for both placeholder and error.
            val imagePlaceholder =
                if (placeholderResId == 0) R.drawable.image_placeholder else placeholderResId
            requestOptions = requestOptions.theme(context.theme)
                .placeholder(imagePlaceholder)
                .error(imagePlaceholder)
            val factory: DrawableCrossFadeFactory =
                DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
            Glide.with(context)
                .asDrawable()
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.with(factory))
                .load(uri)
                .into(binding.ivAvatar)
        }

    }

    /**
     * The margin is given in dp and converted with the system display metrics. It is 7 dp here, 3
     * dp for medium and 2 dp for small; at density 3.0, 7 dp becomes 21 px.
     */
    fun applyLargeLiveFlag() {
        binding.ivLivingFlag.setImageResource(R.drawable.avatar_in_living_flag_xl)
        (binding.ivLivingFlag.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                7f,
                Resources.getSystem().displayMetrics
            ).toInt()
    }

    fun applyMediumLiveFlag() {
        binding.ivLivingFlag.setImageResource(R.drawable.avatar_in_living_flag_m)
        (binding.ivLivingFlag.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3f,
                Resources.getSystem().displayMetrics
            ).toInt()
    }

    fun applySmallLiveFlag() {
        binding.ivLivingFlag.setImageResource(R.drawable.avatar_in_living_flag_s)
        (binding.ivLivingFlag.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2f,
                Resources.getSystem().displayMetrics
            ).toInt()
    }

    /**
     * Kept so that startShineAnimation and stopLiving can cancel the running pulse.
     */
    var animatorShine: ValueAnimator? = null


    fun startLiving() {
        binding.lottieLiving.visibility = VISIBLE
        binding.ivLivingFlag.visibility = VISIBLE
        // The check means repeated startLiving calls leave an animation that is already running
        // alone.
        if (!binding.lottieLiving.isAnimating) {
            binding.lottieLiving.playAnimation()
        }
        startShineAnimation()
    }

    fun stopLiving() {
        binding.lottieLiving.visibility = GONE
        binding.ivLivingFlag.visibility = GONE
        if (binding.lottieLiving.isAnimating) {
            binding.lottieLiving.cancelAnimation()
        }
        // The scale is reset after cancel because the pulse may have stopped partway through a
        // shrink.
        animatorShine?.cancel()
        binding.ivAvatar.scaleX = 1f
        binding.ivAvatar.scaleY = 1f
    }

    fun startShineAnimation() {
        animatorShine?.cancel()
        // The value runs from 1 to 2000 over 2000 ms, so it roughly tracks elapsed milliseconds.
        // repeatCount adds 1000 further cycles.
        animatorShine = ValueAnimator.ofFloat(1f, 2000f).setDuration(2000)
        animatorShine?.repeatCount = 1000
        animatorShine?.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            // At progress 320 the scale is 1 - 0.5*0.1 = 0.95, and at 1120 it is 0.9 + 0.5*0.1 =
            // 0.95. So each cycle shrinks over 640 ms, grows back over 960 ms, then holds at 1 for
            // about 400 ms.
            if (progress < 640) {
                // 第一阶段动画：从1f到0.9f
                val scale = ((1 - (progress / 640) * 0.1)).toFloat()
                binding.ivAvatar.scaleX = scale
                binding.ivAvatar.scaleY = scale
            } else if (progress < 1600) {
                // 第二阶段动画：从0.9f到1f
                val scale = (0.9 + ((progress - 640) / 960) * 0.1).toFloat()
                binding.ivAvatar.scaleX = scale
                binding.ivAvatar.scaleY = scale
            } else if (progress > 1600) {
                binding.ivAvatar.scaleX = 1f
                binding.ivAvatar.scaleY = 1f
            }
        }
        animatorShine?.start()
    }

    /**
     * After reattaching, the view stays stopped until startLiving is called again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopLiving()
    }

    /**
     * Sets the drawable directly, bypassing the Glide request options, transform and cross-fade
     * that loadAvatar applies.
     */
    fun setAvatarImageResId(resId: Int) {
        binding.ivAvatar.setImageDrawable(
            ResourcesCompat.getDrawable(
                context.resources,
                resId,
                context.theme
            )
        )
    }
}
