package com.live.voicebar.pay

import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.pay.api.LiveApi
import com.live.voicebar.pay.thrid.VipPayHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.PayResult

// Alipay's payment itself (VipPayHelper.runAlipayPayment) needs ShadowPayTask, which Robolectric
// can't apply yet: instrumenting the SDK's PayTask fails in ASM's frame computation.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class CoinPurchaseTest {
    private val api = LiveApi()

    @Test
    fun anOrderForCoinsStaysUnpaidAndAnEmptyOneFailsAtOnce() = runBlocking {
        StubApi.guest()
        val products = api.requestProducts("/trade/pay/get_products_list", null).flow.first()
        val order = api.requestOrder("/trade/pay/create_order", products.list!!.first().id, "alipay", null).flow.first()

        assertFalse(StubApi.server.state.orders[order.order_id]!!.paid)
        assertEquals(products.coins, api.requestProducts("/trade/pay/get_products_list", null).flow.first().coins)
        val results = mutableListOf<PayResult>()
        VipPayHelper.payWithAlipay(RuntimeEnvironment.getApplication(), "") { results += it }
        assertEquals(listOf(-1), results.map { it.code })
    }
}
