package unnamed

import android.view.View
import com.live.voicebar.pay.view.ZYCoinBizData
import com.live.voicebar.voicelive.net.bean.account.VLWalletJson
import com.solvevio.voice_live.base.bean.GiftJson
import com.solvevio.voice_live.base.bean.RoomGiftResult

/** The balance that pays for a gift of the raw coin type [coinType]: happy beans or the party coin. */
fun RoomGiftResult.balanceOf(coinType: Int): Long =
    if (ZYCoinBizData.resolveCoinType(coinType) == ZYCoinBizData.HAPPY_BEAN_COIN_TYPE) vlHappyCoin else restCoin

/** The first gift, over all packages in order, that is paid in the coin [coinType] (a ZYCoinBizData type). */
fun RoomGiftResult.findGiftByCoinType(coinType: Int): GiftJson? =
    gifts?.firstNotNullOfOrNull { pkg -> pkg.gifts?.firstOrNull { ZYCoinBizData.resolveCoinType(it.coinType) == coinType } }

/** Takes the party coin and happy bean balances of a freshly fetched wallet. */
fun RoomGiftResult.updateCoin(wallet: VLWalletJson) {
    restCoin = wallet.coinNumParty
    vlHappyCoin = wallet.coinNumPartyHappy
}

/** Runs [action] now and [then] on this view's next message-loop turn (after layout). */
fun View.doThenPost(action: () -> Unit, then: () -> Unit) {
    action()
    post { then() }
}
