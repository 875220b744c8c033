/*
 * Supplier that returns the ZYCoinBizData looked up for PARTY_COIN_TYPE each time it is invoked.
 */
package com.live.voicebar.voicelive.ui.gift

import com.live.voicebar.pay.view.ZYCoinBizData

internal object VoiceLiveGiftSheetMBizCoinClosure2 : () -> ZYCoinBizData {
    override fun invoke(): ZYCoinBizData {
        return ZYCoinBizData.getBizData(ZYCoinBizData.PARTY_COIN_TYPE)
    }
}
