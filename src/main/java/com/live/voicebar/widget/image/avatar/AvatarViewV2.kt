/*
 * Shows a member's avatar loaded with Glide, plus an optional live-room look: an animated overlay,
 * a flag, and a repeating pulse that scales the avatar. setAvatarUri loads the image and stores
 * the member's decoration. updateInLiveRooms and updateInLiveRoomsWithDeco read a cached room
 * status and pick both the visuals and the click action. hideLiveDecorations undoes the live look
 * and rebinds the stored decoration. Detaching from the window runs the same cleanup.
 */
package com.live.voicebar.widget.image.avatar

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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.MotionImg
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.member.model.livestatus.LiveInRoomMgr
import com.live.voicebar.ui.setting.youth.YouthRecordMgr
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.AppContextProvider
import unnamed.CeAvatarV2Binding
import unnamed.MemberUtils
import android.graphics.Bitmap
import com.bumptech.glide.load.resource.UnitTransformation
import unnamed.findActivity
import unnamed.ContextUtils
import unnamed.isEmptyUri

class AvatarViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, but the init block touches it, so inflation happens during construction.
     */
    private val binding by lazy { CeAvatarV2Binding.inflate(LayoutInflater.from(context), this, true) }

    var animatorShine: ValueAnimator? = null

    /**
     * Saved by setAvatarUri; read by hideLiveDecorations and updateInLiveRoomsWithDeco.
     */
    private var motionImg: MotionImg? = null

    init {

        binding.ivAvatar
    }

    fun loadAvatar(
        uri: Uri,
        @DrawableRes defaultRes: Int = R.drawable.ic_avatar_default,
    ) {
        // An empty uri skips Glide and sets the default drawable at once.
        if (uri.isEmptyUri()) {
            binding.ivAvatar.setImageDrawable(
                ResourcesCompat.getDrawable(context.resources, defaultRes, context.theme)
            )
            return
        }
        val ctx = when {
            ContextUtils.isValid(context) -> context
            else -> AppContextProvider.getAppContext()
        }
        // UnitTransformation leaves the bitmap unchanged.
        val transformation = UnitTransformation.get<Bitmap>()

        // DiskCacheStrategy.DATA caches the fetched source data rather than decoded results.
        val options =
            RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .optionalTransform(transformation)
        var sizedOptions: RequestOptions = options
        // Before the first layout, width and height are 0, so no override is set.
        if (width > 0 && height > 0) {
            sizedOptions = options.override(width, height)
        }
        var placeHolderId = defaultRes
        // A defaultRes of 0 falls back to the generic placeholder, which is also used on error.
        if (placeHolderId == 0) {
            placeHolderId = R.drawable.image_placeholder
        }
        val placeholderOptions =
            sizedOptions.theme(ctx.theme).placeholder(placeHolderId)
                .error(placeHolderId)
        val config = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        Glide.with(ctx)
            .asDrawable()
            .apply(placeholderOptions)
            .transition(DrawableTransitionOptions.withCrossFade(config))
            .load(uri)
            .into(binding.ivAvatar)
    }

    fun showLivingFlagXl() {
        // The flag sizes differ in drawable and bottom margin: XL 7dp, L and M 3dp, S 2dp. For
        // example, 7dp at density 3 gives 21 pixels after truncation.
        binding.ivLivingFlag.setImageResource(R.drawable.avatar_in_living_flag_xl)
        (binding.ivLivingFlag.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 7f, Resources.getSystem().displayMetrics
            ).toInt()
    }

    fun showLivingFlagL() {
        binding.ivLivingFlag.setImageResource(R.drawable.avatar_in_living_flag_l)
        (binding.ivLivingFlag.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics
            ).toInt()
    }

    fun showLivingFlagM() {
        binding.ivLivingFlag.setImageResource(R.drawable.avatar_in_living_flag_m)
        (binding.ivLivingFlag.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics
            ).toInt()
    }

    fun showLivingFlagS() {
        binding.ivLivingFlag.setImageResource(R.drawable.avatar_in_living_flag_s)
        (binding.ivLivingFlag.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics
            ).toInt()
    }

    fun startShineAnimation() {
        animatorShine?.cancel()
        // Any running pulse is cancelled first, so repeated calls never stack animators.
        animatorShine = ValueAnimator.ofFloat(1f, 2000f)
            .setDuration(2000).apply {
                // 1000 repeats give 1001 runs of 2000 ms each.
                repeatCount = 1000
                addUpdateListener { onShineUpdate(it) }
                start()
            }
    }

    private fun onShineUpdate(animator: ValueAnimator) {

        val animatedValue = animator.animatedValue as Float
        // The value shrinks the avatar from 1 to 0.9 over 0–640; at 320 the scale is 0.95.
        if (animatedValue < 640) {
            val temp = 1 - 0.1 * (animatedValue / 640)
            binding.ivAvatar.scaleX = temp.toFloat()
            binding.ivAvatar.scaleY = temp.toFloat()
        } else if (animatedValue < 1600) {
            // It grows back from 0.9 to 1.0 over 640–1600; at 1120 the scale is 0.95.
            val temp = 0.9 + 0.1 * ((animatedValue - 640) / 960)
            binding.ivAvatar.scaleX = temp.toFloat()
            binding.ivAvatar.scaleY = temp.toFloat()
        } else if (animatedValue > 1600) {
            binding.ivAvatar.scaleX = 1f
            binding.ivAvatar.scaleY = 1f
        }
    }

    fun showInLiveRoomState() {

        with(binding) {
            livingAnimView.setVisibility(VISIBLE)
            ivLivingFlag.setVisibility(VISIBLE)
            // A running overlay is left alone rather than restarted.
            if (livingAnimView.isAnimating()) {
                // animation is Running.
            } else {
                livingAnimView.playAnimation()
            }
            startShineAnimation()
            vInnerAvatarDeco.bindDataExtra(null, null, null)
        }
    }

    fun hideLiveDecorations() {

        with(binding) {
            livingAnimView.setVisibility(GONE)
            ivLivingFlag.setVisibility(GONE)
            // remove animation
            if (livingAnimView.isAnimating()) {
                // animation is Running.
                livingAnimView.cancelAnimation()
            }
            // Cancelling leaves the last scale set by onShineUpdate, so the scale is reset below.
            animatorShine?.cancel()
            // reset avatar size.
            ivAvatar.scaleX = 1f
            ivAvatar.scaleY = 1f
            // Rebinds the decoration stored by setAvatarUri; null if none was set.
            vInnerAvatarDeco.bindData(motionImg)
        }
    }

    fun forceStopAvatarAnima(clickFunc: (() -> Unit)?) {
        hideLiveDecorations()
        // Clicks go to clickFunc; a null clickFunc makes clicks do nothing.
        setOnSafeClickListener { clickFunc?.invoke() }
    }

    fun updateInLiveRooms(mid: Long, clickFunc: (() -> Unit)?) {
        // A missing cached status counts as not in a room.
        val cachedRoomStatus = LiveInRoomMgr.getCachedRoomStatus(mid)
        // User is alive and enter into room
        if (cachedRoomStatus != null && cachedRoomStatus.isInRoom) {
            // show decoration.
            showInLiveRoomState()
            // While in a room, clicks try to join the member's room and ignore clickFunc. When
            // YouthRecordMgr reports a lock, a toast is shown instead.
            setOnSafeClickListener {
                if (YouthRecordMgr.isLocked()) {
                    showToastMessage("已开启青少年模式，不能进入营地")
                    return@setOnSafeClickListener
                }

                VoiceLiveMgr.joinRoom(
                    context.findActivity(), 0, "", hostMid = mid
                )
            }
        } else {
            hideLiveDecorations()
            setOnSafeClickListener {
                clickFunc?.invoke()
            }
        }
    }

    fun updateInLiveRoomsWithDeco(mid: Long, clickFunc: (() -> Unit)?) {
        // If the member is in a room and has a decoration, the decoration is kept and only the
        // flag is shown. The flag is made visible after hideLiveDecorations because that call
        // hides it.
        val cachedRoomStatus = LiveInRoomMgr.getCachedRoomStatus(mid)
        // User is alive and enter into room
        if (cachedRoomStatus != null && cachedRoomStatus.isInRoom && motionImg != null) {
            // Hide live room decoration
            hideLiveDecorations()
            // Show only the living flag
            binding.ivLivingFlag.setVisibility(VISIBLE)
            setOnSafeClickListener {
                if (YouthRecordMgr.isLocked()) {
                    showToastMessage("已开启青少年模式，不能进入营地")
                    return@setOnSafeClickListener
                }
                VoiceLiveMgr.joinRoom(
                    context.findActivity(), 0, "", hostMid = mid
                )
            }
        } else {
            // Without a decoration or a room, it behaves exactly like updateInLiveRooms.
            updateInLiveRooms(mid, clickFunc)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops the overlay and pulse animators when the view leaves the window.
        hideLiveDecorations()
        // Runs after hideLiveDecorations, so the nulls are the last data bound to the decoration.
        binding.vInnerAvatarDeco.bindDataExtra(null, null, null)
    }

    fun setAvatarImageResId(resId: Int) {
        // Sets the drawable directly without Glide and leaves motionImg unchanged.
        binding.ivAvatar.setImageDrawable(
            ResourcesCompat.getDrawable(context.resources, resId, context.theme)
        )
    }

    fun setAvatarUri(member: Member?) {
        val avatarUri = member?.let { MemberUtils.getAvatarUri(it) }
        if (avatarUri != null && !(avatarUri.isEmptyUri())) {
            loadAvatar(avatarUri)
            // motionImg must be set here for later calls to hideLiveDecorations to restore the
            // right decoration.
            motionImg = member?.avatarDecoInfo

            binding.vInnerAvatarDeco.bindData(member?.avatarDecoInfo)
        } else {
            motionImg = null
            binding.vInnerAvatarDeco.bindData(null)
            // Uri.EMPTY takes loadAvatar's early path and shows the default drawable.
            loadAvatar(Uri.EMPTY)
        }
    }
}
