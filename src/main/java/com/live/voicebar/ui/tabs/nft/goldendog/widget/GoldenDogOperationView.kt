/*
 * A row of follow, pre-mint and notify buttons, each with a count badge, for one GoldenDog item.
 * An XML attribute, read once at construction, decides whether the pre-mint button or the notify
 * button is shown. A click disables its button and passes the listener a callback that enables it
 * again, so the listener must call that callback when its work ends. setData reads the counts and
 * the followed and notified flags from the item. It then posts a badge update to each button and
 * sets the icon and text selection states.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.norlavio.mojito.R
import com.live.voicebar.api.entity.GoldenDog
import com.mitalin.ktx.setOnSafeClickListener

import unnamed.FloatFormatter
import unnamed.GoldenDogOperationViewBinding
import unnamed.GoldenDogStatus
import androidx.core.content.res.ResourcesCompat
import unnamed.showBadge

class GoldenDogOperationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    val binding: GoldenDogOperationViewBinding by lazy { GoldenDogOperationViewBinding.inflate(LayoutInflater.from(context), this) }

    /**
     * 0 shows the pre-mint layout and hides the notify layout, and any other value does the
     * reverse. It is only read in init, so changing it later has no effect.
     */
    private var layoutMode: Int = 0

    /** 预发售布局点击 */
    var onClickPreMintLayout: ((cb: () -> Unit) -> Unit)? = null

    /** 关注布局点击 */
    var onClickAttentionLayout: ((cb: () -> Unit) -> Unit)? = null

    /** 通知布局点击 */
    var onClickNotifyLayout: ((cb: () -> Unit) -> Unit)? = null


    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.GoldenDogOperationView)
            // Reads index 0 of the GoldenDogOperationView styleable. If the attribute is absent,
            // the default 0 is used.
            layoutMode = typedArray.getInt(0, 0)
            typedArray.recycle()
        }

        if (layoutMode == 0) {
            binding.preMintLayout.visibility = VISIBLE
            binding.notifyLayout.visibility = GONE
        } else {
            binding.preMintLayout.visibility = GONE
            binding.notifyLayout.visibility = VISIBLE
        }

        // The button is disabled before the listener runs, which blocks repeat clicks until the
        // listener calls back. With no listener set, the button is enabled again at once.
        binding.attentionLayout.setOnSafeClickListener {
            it.isEnabled = false
            if (onClickAttentionLayout != null) {
                onClickAttentionLayout?.invoke {
                    it.isEnabled = true
                }
            } else {
                it.isEnabled = true
            }
        }
        binding.preMintLayout.setOnSafeClickListener {
            it.isEnabled = false
            if (onClickPreMintLayout != null) {
                onClickPreMintLayout?.invoke {
                    it.isEnabled = true
                }
            } else {
                it.isEnabled = true
            }
        }
        binding.notifyLayout.setOnSafeClickListener {
            it.isEnabled = false
            if (onClickNotifyLayout != null) {
                onClickNotifyLayout?.invoke {
                    it.isEnabled = true
                }
            } else {
                it.isEnabled = true
            }
        }
    }

    /** 设置数据数据 */
    fun setData(data: GoldenDog) {
        // 是否关注
        val isFollow = GoldenDogStatus.isFollowed(data)

        // 读取讨论数
        val like = data.postCount ?: 0L
        // The badge is posted to the view's message queue, so it is set after setData returns. A
        // null count becomes 0, which gives the badge empty text.
        binding.discussLayout.post {
            setBadge(binding.discussLayout, like, ResourcesCompat.getColor(context.resources, R.color.CT_5, context.theme))
        }

        // 读取关注数
        val att = data.attCount ?: 0L
        binding.attentionLayout.post {
            // A followed item gets a yellow badge tint, and any other item gets the theme color
            // CT_5.
            setBadge(binding.attentionLayout, att, if (isFollow) Color.parseColor("#FED211") else ResourcesCompat.getColor(context.resources, R.color.CT_5, context.theme))
        }

        // 是否已关注
        setFollowed(isFollow)
        // 是否已通知
        val isNotify = GoldenDogStatus.isNotified(data)

        // 提醒数
        val subscribedCount = data.subscribedCount ?: 0L
        binding.notifyLayout.post {
            setBadge(binding.notifyLayout, subscribedCount, if (isNotify) Color.parseColor("#FED211") else ResourcesCompat.getColor(context.resources, R.color.CT_5, context.theme))
        }

        // The notify icon and text are marked selected when the item is notified.
        setSelectionState(isNotify)
    }

    fun setBadge(
        view: View,
        count: Long,
        color: Int,
    ) {
        // A count of zero or less gives empty text instead of a formatted number.
        val countText = if (count > 0) FloatFormatter.formatCount(count) else ""

        // Sizes are converted with the system display metrics, not with the view's own resources.
        // For example, 16dp at density 2.0 gives 32 px, truncated to Int.
        val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
        val paddingHorizontal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics).toInt()
        val fillColor = ResourcesCompat.getColor(view.context.resources, R.color.BG_3B, view.context.theme)

        val cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, Resources.getSystem().displayMetrics)
        val drawableRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37f, Resources.getSystem().displayMetrics)

        val horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics)
        val verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,Resources.getSystem().displayMetrics)
        val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics)
        val iconPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics)

        // The arguments are positional, so their order must match showBadge's parameter list. The
        // per-state color sits after the false and 0 arguments.
        view.showBadge(
            countText,
            paddingHorizontal,
            textSize,
            fillColor,
            drawableRadius,
            false,
            0,
            color,
            cornerRadius,
            horizontalPadding,
            verticalPadding,
            strokeWidth,
            iconPadding
        )
    }

    /** 设置关注 */
    fun setFollowed(isFollowed: Boolean) {
        binding.attentionIcon.isSelected = isFollowed
        binding.attentionText.isSelected = isFollowed
        // The selected flag on the icon and text drives their look. The label switches between the
        // followed and follow strings.
        binding.attentionText.text = if (isFollowed) context.getString(R.string.kit_followed) else context.getString(R.string.kit_follow)
    }

    /** 设置选中状态 */
    fun setSelectionState(isSelected: Boolean) {
        binding.notifyIcon.isSelected = isSelected
        binding.notifyText.isSelected = isSelected
    }
}
