/*
 * Success handler for sending gifts. It takes sumSendCnt off the bag gift's count and refreshes
 * that gift in the bag panel, then copies the remaining balances into the sheet. After that it
 * updates the member, closes the sheet and shows a toast.
 */
package com.live.voicebar.voicelive.ui.gift

import com.solvevio.voice_live.base.bean.SendGiftResult
import com.live.voicebar.voicelive.net.bean.VLBagGiftItem
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.ToastUtils

internal class VoiceLiveGiftSheetSendGiftClosure2(
    private val bagGift: VLBagGiftItem?,
    private val sumSendCnt: Int,
    private val sheet: VoiceLiveGiftSheet
) : (SendGiftResult?) -> Unit {
    override fun invoke(result: SendGiftResult?) {
        bagGift?.apply {
            // For example, a count of 5 with sumSendCnt 3 leaves 2.
            count = count - sumSendCnt
            sheet.getPanelOf(VoiceLiveGiftSheet.getBagCategory())?.displayPanel?.notifyItemChanged(bagGift)
        }
        result?.let {
            // A negative balance in the result is skipped, leaving the sheet's current value in
            // place.
            if (it.restCoin >= 0) {
                sheet.giftResult?.restCoin = it.restCoin
            }
            if (it.restVlHappyCoin >= 0) {
                sheet.giftResult?.vlHappyCoin = it.restVlHappyCoin
            }
            sheet.updateCoinText()
        }
        VoiceLiveMgr.requireEngine()
            .updateMember(result?.member)
        sheet.dismiss()
        ToastUtils.show("送礼成功")
    }
}
