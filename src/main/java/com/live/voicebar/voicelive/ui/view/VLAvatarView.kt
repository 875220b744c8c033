/*
 * VLAvatarView shows a member's avatar image with a decoration frame layered over it. bindMember
 * reloads each image only when its source differs from the last bound value. Click and long-click
 * calls are forwarded to the inner avatar view. To let the decoration extend past its bounds, the
 * view turns off clipping on itself and, once attached, on up to disableParentClipDepth ancestors.
 * Layout attributes set the hide-on-empty behaviour, the sizing mode and the border.
 */
package com.live.voicebar.voicelive.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.ListView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.biz.VLMotionImg
import unnamed.BaseFrameLayout
import unnamed.ColorResolver2
import unnamed.ViewVlAvatarBinding
import unnamed.getMemberAvatarUrl
import unnamed.getMemberMotionUrl

class VLAvatarView : BaseFrameLayout {
    /**
     * Property initializers run before this body, so the values set by readAttributes are not
     * overwritten. binding must be assigned before readAttributes because the border setters use
     * it. updateSizeMulti is called here because the sizeBaseDeco setter skips unchanged values,
     * so the default false case is never applied through the setter.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.view_vl_avatar, this)
        binding = ViewVlAvatarBinding.bind(this)

        readAttributes(context, attrs)

        disableClipping(this)

        binding.vInnerAvatarDeco.setScaleType(ImageView.ScaleType.FIT_CENTER)
        binding.vInnerAvatarDeco.clearWebImage()

        updateSizeMulti()
    }

    private val binding: ViewVlAvatarBinding

    fun bindMember(member: MemberJson?) {
        val avatarUrl = member?.let(::getMemberAvatarUrl)
        // The hide path also clears the cached values, so the next visible bind always reloads
        // both images.
        if (hideWhenEmpty && avatarUrl.isNullOrEmpty()) {
            isVisible = false

            binding.vInnerAvatarDeco.bindData(null)
            binding.vAvatar.setImageURI(null as String?)
            this.motionImg = null
            this.boundAvatarUrl = null
            return
        }

        isVisible = true
        // The comparison uses VLMotionImg equality. An equal decoration is not rebound, which
        // avoids reloading it when the same member is bound again.
        if (this.motionImg != member?.avatarDecoInfo) {
            this.motionImg = member?.avatarDecoInfo
            binding.vInnerAvatarDeco.bindDataFull(member?.avatarDecoInfo, member?.let(::getMemberMotionUrl))
        }
        if (!TextUtils.equals(avatarUrl, boundAvatarUrl)) {
            this.boundAvatarUrl = avatarUrl
            binding.vAvatar.setImageURI(avatarUrl)
        }
    }

    /**
     * These hold the last values bound by bindMember and are compared on the next call.
     */
    private var motionImg: VLMotionImg? = null
    private var boundAvatarUrl: String? = null

    private fun disableClipping(vlAvatarView: ViewGroup) {
        vlAvatarView.clipChildren = false
        vlAvatarView.clipToPadding = false
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VLAvatarView)
        try {
            hideWhenEmpty = typedArray.getBoolean(R.styleable.VLAvatarView_hideWhenEmpty, false)

            sizeBaseDeco = typedArray.getBoolean(R.styleable.VLAvatarView_sizeBaseDeco, false)

            disableParentClipDepth = typedArray.getInt(R.styleable.VLAvatarView_disableParentClipDepth, 1)

            if (typedArray.hasValue(R.styleable.VLAvatarView_avatarBorderColor)) {
                val resourceId = typedArray.getResourceId(R.styleable.VLAvatarView_avatarBorderColor, 0)
                // A resource reference is resolved through ColorResolver2. Otherwise the raw color
                // value is read, with 0 as the default.
                setAvatarBorderColor(
                        if (resourceId > 0) ColorResolver2.resolveColor(context, resourceId) else typedArray.getColor(
                                R.styleable.VLAvatarView_avatarBorderColor,
                                0
                        )
                )
            }
            if (typedArray.hasValue(R.styleable.VLAvatarView_avatarBorderWidth)) {
                setBorder(typedArray.getDimensionPixelSize(R.styleable.VLAvatarView_avatarBorderWidth, 0))
            }
        } finally {
            typedArray.recycle()
        }
    }

    fun setAvatarBorderColor(targetColor: Int) {
        binding.vAvatar.borderColor = targetColor
    }

    fun setBorder(borderWidth: Int, addSize: Boolean = false) {
        binding.vAvatar.borderWidth = borderWidth
        // With addSize, the view grows by twice the border width. For example, a 3 px border gives
        // sizeAdd 6.
        binding.vAvatar.sizeAdd = (if (addSize) {
            2 * borderWidth
        } else {
            0
        })
    }

    /**
     * These overrides send clicks and listeners to the inner avatar view instead of this frame.
     */
    override fun callOnClick(): Boolean {
        return binding.vAvatar.callOnClick()
    }

    override fun performClick(): Boolean {
        return binding.vAvatar.performClick()
    }

    override fun performLongClick(): Boolean {
        return binding.vAvatar.performLongClick()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        binding.vAvatar.setOnClickListener(l)
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        binding.vAvatar.setOnLongClickListener(l)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * 是否在内容为空时隐藏
     */
    var hideWhenEmpty = false
        set(value) {
            field = value
        }

    var sizeBaseDeco: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                updateSizeMulti()
                requestLayout()
            }
        }

    /**
     * In both modes the decoration is about 1.2987 times the avatar (1 / 0.77 ≈ 1.2987). The flag
     * only chooses which of the two keeps multiplier 1.
     */
    private fun updateSizeMulti() {
        if (sizeBaseDeco) {
            binding.vInnerAvatarDeco.sizeMulti = 1f
            binding.vAvatar.sizeMulti = 0.77000076f
        } else {
            binding.vInnerAvatarDeco.sizeMulti = 1.2987f
            binding.vAvatar.sizeMulti = 1f
        }
    }

    /**
     * 向上禁用父布局 clipChildren && clipToPadding 的层数
     */
    var disableParentClipDepth = 1
        get() {
            // When sizing is based on the decoration, the getter reports 0, which makes
            // disableParentClip do nothing.
            return if (sizeBaseDeco) {
                0
            } else {
                field
            }
        }
        set(value) {
            field = value

            disableParentClip()
        }

    /**
     * parent is set only after attaching, so the setter's own call has no effect until the view is
     * attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        disableParentClip()
    }

    private fun disableParentClip() {
        if (disableParentClipDepth <= 0) {
            return
        }

        var parentObj: ViewParent? = parent

        var depth = 0
        // The loop stops at the depth limit or at a parent that is not a ViewGroup. A RecyclerView
        // or ListView is unclipped but also ends the walk. For example, with depth 2 and parents
        // FrameLayout then LinearLayout, both are unclipped.
        while (depth < disableParentClipDepth && parentObj is ViewGroup) {
            disableClipping(parentObj as ViewGroup)

            if (parentObj is RecyclerView || parentObj is ListView) {
                return
            }

            parentObj = parentObj.parent

            depth += 1
        }
    }

    companion object
}
