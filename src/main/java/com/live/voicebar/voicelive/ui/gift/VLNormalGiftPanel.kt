/*
 * Gift-sheet panel that shows one gift package from a RoomGiftResult in a VLGiftDisplayPanel,
 * which it creates as its root view. updateResult stores the result, pushes the gifts whose
 * package matches this panel's category to the display, and reports the result to the listener.
 * refreshData takes one of three paths: it reapplies the stored result, it takes a result from the
 * data provider, or it fetches room gifts for objId.
 */
package com.live.voicebar.voicelive.ui.gift

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.solvevio.voice_live.base.bean.GiftJson
import com.solvevio.voice_live.base.bean.RoomGiftResult
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.utils.VoiceLiveMgr

internal class VLNormalGiftPanel(context: Context, giftPkgId: String) : BaseVLGiftPanel(context, giftPkgId) {
    private var giftResult: RoomGiftResult? = null
    private var dataProvider: (() -> RoomGiftResult?)? = null
    private var resultListener: ((RoomGiftResult?) -> Unit)? = null

    fun setDataProvider(dataProvider: (() -> RoomGiftResult?)?) {
        this.dataProvider = dataProvider
    }

    fun setResultListener(resultListener: ((RoomGiftResult?) -> Unit)?) {
        this.resultListener = resultListener
    }

    fun findGiftList(): List<GiftJson>? {
        // Uses the first package whose pkgId equals category. Returns null when there is no result
        // or no matching package.
        return giftResult?.gifts?.firstOrNull { it.pkgId == category }?.gifts
    }

    override val displayPanel: VLGiftDisplayPanel?
        get() = rootView as VLGiftDisplayPanel?

    override fun findDisplayPanel(): VLGiftDisplayPanel? {
        return displayPanel
    }

    override fun onCreateView(ctx: Context, container: ViewGroup?): View {
        return VLGiftDisplayPanel(context).apply {
            // Forwards each selection change, tagged with this panel's category, to the listener
            // held by the base panel.
            setOnSelectChangedListener { this@VLNormalGiftPanel.getOnSelectChangedListener()?.invoke(category, it) }
        }
    }

    internal fun updateResult(result: RoomGiftResult?) {
        giftResult = result
        displayPanel?.setData(findGiftList())
        resultListener?.invoke(result)
    }

    override fun refreshData(objId: Long, always: Boolean, finishListener: (() -> Unit)?) {
        // When always is false no request is made: a stored result is reapplied if there is one,
        // and finishListener still runs.
        if (!always) {
            giftResult?.let { result -> updateResult(result) }
            finishListener?.invoke()
            return
        }
        // A non-positive objId returns without calling finishListener.
        if (objId <= 0) return
        // Prefer the result already held by the provider over a new request
        val cachedResult = dataProvider?.invoke()
        if (cachedResult != null) {
            updateResult(cachedResult)
            finishListener?.invoke()
            return
        }
        VoiceLiveMgr.apiService
            .getRoomGifts(objId)
            .subscribeFlowNext({ finishListener?.invoke() }) {
                // The member for the current user in the response refreshes the engine before the
                // panel shows the new gifts.
                VoiceLiveMgr.requireEngine()
                    .updateMember(it?.self)
                updateResult(it)
                finishListener?.invoke()
            }
    }
}
