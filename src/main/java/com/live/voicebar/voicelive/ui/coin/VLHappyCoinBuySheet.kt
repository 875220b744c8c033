/*
 * Shows a purchase dialog for happy-coin cards and sends the buy request. showCoinInfo stores the
 * owned balance, the target and the coins per card. refreshBuyCount then derives how many cards to
 * buy, writes the balance line and fills the one visible product cell, and the dialog is shown if
 * it is not already. Tapping buy sends buyCount to buyHappyCoin; buyCount stays 0 until
 * showCoinInfo has run.
 */
package com.live.voicebar.voicelive.ui.coin

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.view.View
import com.norlavio.mojito.R
import com.live.voicebar.pay.view.ZYCoinBizData
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.BaseDialog
import unnamed.CoinImageSpan
import unnamed.CoinRates
import unnamed.DefaultImages
import unnamed.ProductCellBinding
import unnamed.SheetVlBugHappyCoinBinding
import unnamed.SpanUtils
import unnamed.UrlHelper
import unnamed.dp

class VLHappyCoinBuySheet(context: Context): BaseDialog(context) {
    override fun getLayoutResId(): Int =
        R.layout.sheet_vl_bug_happy_coin
    val binding = SheetVlBugHappyCoinBinding.bind(contentView)

    private val coinIconTag = "#coinIcon#"
    private var targetCoin = 0L
    private var ownedCoin = 0L
    private var buyCount = 0L
    private var coinPerCard = 0

    var onBuySuccessListener: (() -> Unit)? = null
    var onPayNotEnoughListener: ((Long) -> Unit)? = null

    init {
        // Only the first product cell is used: it is marked selected and the second cell is
        // hidden.
        binding.ctnrProduct1.root.isSelected = true
        binding.ctnrProduct2.root.visibility = View.GONE

        binding.btnBuy.setOnClickListener(::onBuyClicked)
    }

    private fun onBuyClicked(v: View) {
        VoiceLiveMgr.apiService.buyHappyCoin(buyCount)
            .subscribeFlowNext { result ->
                if (result != null) {
                    // A status of 1 fires onBuySuccessListener and dismisses the dialog. A status
                    // of 2 with a positive partyCoinShort passes that shortfall to
                    // onPayNotEnoughListener. A null result or any other status leaves the dialog
                    // open and fires no callback.
                    if (result.status == 1) {
                        onBuySuccessListener?.invoke()
                        dismiss()
                    } else if (result.status == 2 && result.partyCoinShort > 0) {
                        onPayNotEnoughListener?.invoke(result.partyCoinShort)
                    }
                }
            }
    }

    @SuppressLint("SetTextI18n")
    fun showCoinInfo(owned: Long, target: Long, perCard: Int, iconUrl: String?) {
        ownedCoin = owned
        targetCoin = target
        coinPerCard = perCard
        binding.ctnrProduct1.ivIcon.setImageURI(
            iconUrl?.let(UrlHelper::toImageUrl) ?: DefaultImages.coinIconUrl()
        )
        binding.ctnrProduct1.ivCoinType.setImageResource(ZYCoinBizData.getBizData(ZYCoinBizData.PARTY_COIN_TYPE).coinImg)

        refreshBuyCount()

        // Calling this again while the dialog is visible only refreshes its content.
        if (!isShowing) {
            super.show()
        }
    }

    private fun refreshBuyCount() {
        // Cards needed to cover the shortfall, rounded up; at least one card is always offered
        var count = 0L
        if (targetCoin > ownedCoin) {
            val rest = targetCoin - ownedCoin
            // A shortfall of 250 with 100 coins per card gives (250 + 99) / 100 = 3 cards.
            count = (rest + coinPerCard - 1) / coinPerCard
        }
        // When the owned balance already meets the target, count stays 0, so the hint text below
        // is empty while buyCount is 1.
        buyCount = count.coerceAtLeast(1L)

        val coinInfo = if (count > 0) "（还差${targetCoin - ownedCoin}，需购买${count}张欢乐卡）" else ""
        // The tag placeholder in the text is replaced by the coin icon
        val restCoin = SpanUtils.setSpan(
            SpannableString("余额：${coinIconTag}$ownedCoin$coinInfo"),
            coinIconTag,
            CoinImageSpan(ZYCoinBizData.getBizData(ZYCoinBizData.HAPPY_BEAN_COIN_TYPE).coinImg)
                .setSpacing(10)
                .setSize(16f.dp(), 16f.dp())
                .setPadding(3f.dp())
                .setAlignment(21)
        )
        binding.tvRestCoin.text = restCoin

        bindProductCell(binding.ctnrProduct1, buyCount)
    }

    private fun bindProductCell(binding: ProductCellBinding, count: Long) {
        binding.tvCount.text = "x$count"
        // The price is the coins for all cards divided by the coin rate; for example, 3 cards at
        // 100 coins each give 300 / rate.
        binding.tvPrice.text = "${count * coinPerCard / CoinRates.rate()}"
    }
}
