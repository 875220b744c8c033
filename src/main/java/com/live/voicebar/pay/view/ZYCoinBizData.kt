/*
 * Holds the recharge data for each coin type and picks which coin a purchase uses. A companion
 * SparseArray is keyed by coin id, with entries 0, 30 and 31. resolveCoinType turns a vlType into
 * one of those keys. getBizData reads an entry, first swapping the party coin for coin 0 when the
 * party switch is off.
 */
package com.live.voicebar.pay.view

import android.util.SparseArray
import com.norlavio.mojito.R
import unnamed.ResourceUtils

/**
 * @ClassName  ZYCoinBizData
 * @Description 各币种的业务数据
 */
class ZYCoinBizData(
    val id: Int = 0,
    val name: String,
    val coinImg: Int,
    val mainColor: Int = 0,
    val rechargeProtocolTxt: String = "",
    val reqUrlProductList: String = "",
    val reqUrlCreateOrder: String = ""
) {
    /**
     * True only for id 30; coin 0 and coin 31 both give false.
     */
    val isCoinParty: Boolean get() = id == PARTY_COIN_TYPE

    /**
     * PARTY_COIN_TYPE and COIN_OFFSET are both 30, so vlType 0 lands on the party coin and vlType
     * 1 on the happy bean coin, 31.
     */
    companion object {
        /**
         * 彩币的类型
         */
        val PARTY_COIN_TYPE: Int get() = 30

        /**
         * vl类型到彩币类型的偏移
         */
        val COIN_OFFSET: Int get() = 30

        /**
         * 欢乐豆
         */
        val HAPPY_BEAN_COIN_TYPE: Int get() = 31

        /**
         * Always evaluates to true, so getDefaultCoinType gives 30 and getBizData passes 30
         * through unchanged.
         */
        private val ABEnableCoinParty by lazy { true }

        /**
         * Party币AB是否开启
         */
        val isCoinPartyEnabled: Boolean get() = ABEnableCoinParty

        /**
         * The coin bought where no coin is named: the party coin while it is enabled, else the default coin (0)
         */
        fun getDefaultCoinType(): Int = if (isCoinPartyEnabled) PARTY_COIN_TYPE else 0

        /**
         * 把vlType映射为对应的币的类型，没有对应的币时使用彩币类型
         */
        fun resolveCoinType(vlRawType: Int) =
            (vlRawType + COIN_OFFSET).takeIf { bizCoin.indexOfKey(it) >= 0 } ?: PARTY_COIN_TYPE

        /**
         * Example for resolveCoinType: 1 + 30 = 31 is a stored key and is kept; 5 + 30 = 35 is
         * not, so 30 is returned.
         */
        val bizCoin = SparseArray<ZYCoinBizData>().apply {
            put(
                0, ZYCoinBizData(
                    id = 0,
                    name = "星币",
                    coinImg = R.drawable.ic_live_zycoin,
                    mainColor = ResourceUtils.getColor(R.color.live_red),
                    rechargeProtocolTxt = "星河充值协议",
                    reqUrlProductList = "/trade/pay/get_products_list",
                    reqUrlCreateOrder = "/trade/pay/create_order"
                )
            )
            put(
                PARTY_COIN_TYPE, ZYCoinBizData(
                    id = PARTY_COIN_TYPE,
                    name = "钻石",
                    coinImg = R.drawable.img_coin_party,
                    mainColor = ResourceUtils.getColor(R.color.CM),
                    rechargeProtocolTxt = "月影充值协议",
                    reqUrlProductList = "/trade/pay/get_products_list",
                    reqUrlCreateOrder = "/trade/pay/create_order"
                )
            )
            put(
                HAPPY_BEAN_COIN_TYPE, ZYCoinBizData(
                    id = HAPPY_BEAN_COIN_TYPE,
                    name = "欢乐豆",
                    coinImg = R.drawable.img_coin_party_happy,
                    mainColor = 0,
                    rechargeProtocolTxt = "",
                    reqUrlProductList = "",
                    reqUrlCreateOrder = ""
                )
            )
        }

        /**
         * 取币种的业务数据，Party币未开启时使用默认币种（0）
         */
        fun getBizData(coin: Int): ZYCoinBizData {
            // Only 0, 30 and 31 are stored; any other key reads null from the SparseArray, which
            // the non-null return type rejects with an exception.
            val actualCoin = if (coin == PARTY_COIN_TYPE && !isCoinPartyEnabled) 0 else coin
            return bizCoin[actualCoin]
        }
    }
}
