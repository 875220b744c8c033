/*
 * Shows a list of gift counts as a floating view inside the activity's content container, placed
 * relative to an anchor view, with a 200 ms alpha fade. show stores selectedValue and fixedCount
 * for GiftCntAdapter to read, loads the data, positions the view through PopupUtils and starts the
 * fade-in on the next frame. dismiss starts the fade-out and notifies onDismissListener. Picking a
 * row reports it through onItemSelectedListener and dismisses the popup.
 */
package com.live.voicebar.voicelive.ui.gift.floating

import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norlavio.mojito.R
import com.common.SimpleScrollLinearView
import com.common.tools.anim.ViewAnimHelper
import com.solvevio.voice_live.base.bean.GiftCntInfo
import unnamed.ActivityUtils
import unnamed.LiveStyle
import unnamed.PopupUtils
import unnamed.PopupVlGiftCntPopupBinding
import unnamed.ViewUtils

class VLGiftCntPopup(private val context: Context) {

    /**
     * This is looked up on every access, and the !! throws when getActivity returns null for the
     * context.
     */
    private val contentParent: ViewGroup
        get() = ActivityUtils.getActivity(context)!!.findViewById<ViewGroup>(android.R.id.content)

    private val adapter by lazy { GiftCntAdapter(this) }
    /**
     * The layout is inflated against the content container only to get its layout params. Passing
     * false means it isn't attached here.
     */
    private val binding = PopupVlGiftCntPopupBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.popup_vl_gift_cnt, contentParent, false)
    )

    val rootView: SimpleScrollLinearView
        get() = binding.root
    internal var selectedValue = 1
    internal var fixedCount = 0

    private val animHelper = ViewAnimHelper(binding.root, false).apply {
        // After the fade-out the view is set to GONE, so the transparent popup doesn't stay laid
        // out.
        visibilityListener = { _, isIn ->
            if (!isIn) {
                binding.root.visibility = View.GONE
            }
        }
        setAnimators(
            ObjectAnimator.ofFloat(binding.root, "alpha", 0.0f, 1.0f).apply {
                interpolator = LiveStyle.interpolator()
                duration = 200
            },
            ObjectAnimator.ofFloat(binding.root, "alpha", 1.0f, 0.0f).apply {
                interpolator = LiveStyle.interpolator()
                duration = 200
            })
    }

    init {
        binding.list.adapter = adapter
    }

    val isShowing: Boolean
        get() = animHelper.isShowing()

    /**
     * The listener fires right away, before the fade-out finishes.
     */
    fun dismiss() {
        animHelper.hide()
        onDismissListener?.invoke()
    }

    var onDismissListener: (() -> Unit)? = null

    /**
     * The view is reset to GONE first. Null or empty data then returns without showing anything,
     * and the stored values are left unchanged.
     */
    fun show(anchor: View, data: List<GiftCntInfo>?, selectedValue: Int, fixedCount: Int) {
        rootView.visibility = View.GONE
        if (data.isNullOrEmpty()) {
            return
        } else {
            this.fixedCount = fixedCount
            this.selectedValue = selectedValue
            adapter.setData(data)

            // INVISIBLE lets the view be measured and placed while staying unseen. Posting
            // animHelper.show waits until after that layout pass to start the fade.
            rootView.visibility = View.INVISIBLE
            PopupUtils.show(contentParent, anchor, rootView, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 0, -ViewUtils.dpToPx(38.0f), true)
            rootView.post { animHelper.show() }
        }
    }

    var onItemSelectedListener: ((GiftCntInfo) -> Unit)? = null
}
