/*
 * Backpack gift tab. It holds the latest bag-gift result and feeds its list into a
 * VLGiftDisplayPanel that serves as the page's root view. It reloads from the API only when a
 * refresh is user-only.
 */
package com.live.voicebar.voicelive.ui.gift

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.net.bean.VLBagGiftItem
import com.live.voicebar.voicelive.net.bean.VLBagGiftResult
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.VoiceLiveTrackHelper

class VLBagGiftPanel(context: Context, category: String) :
    BaseVLGiftPanel(context, category) {

    /**
     * Setting a result pushes its list to the panel at once; before the view exists giftPanel is
     * null and nothing is pushed.
     */
    var result: VLBagGiftResult? = null
        set(value) {
            field = value
            giftPanel?.setData(giftItems)
        }

    val giftItems: List<VLBagGiftItem>?
        get() = result?.list

    val giftPanel: VLGiftDisplayPanel?
        get() = rootView as VLGiftDisplayPanel?

    override val displayPanel: VLGiftDisplayPanel?
        get() = giftPanel

    override fun onCreateView(ctx: Context, container: ViewGroup?): View {
        return VLGiftDisplayPanel(context).apply {

            // Forwards each selection with this tab's category. A later call to the base
            // setOnSelectChangedListener replaces this hook on the same panel.
            setOnSelectChangedListener {
                this@VLBagGiftPanel.getOnSelectChangedListener()?.invoke(category, it)
            }
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        giftPanel?.setEmptyUI("背包里空空如也")
    }

    override fun refreshData(id: Long, userOnly: Boolean, finishListener: (() -> Unit)?) {
        if (!userOnly) {
            // Reassigning the cached result runs the setter again, which re-pushes the list to the
            // panel without a request; with no result nothing happens.
            result?.let { result = it  }
            finishListener?.invoke()
            return
        }
        // Errors keep the current list, and finishListener is called on success or failure.
        VoiceLiveMgr.apiService.getBagGifts().subscribeFlowNext({
            finishListener?.invoke()

        }) {
            result = it
            finishListener?.invoke()
        }
    }

    override fun onPanelShow() {
        VoiceLiveTrackHelper.trackPanelShow(context)
    }

}
