package com.live.voicebar.pay

import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.pay.thrid.VipPayHelper
import org.junit.Assert.assertEquals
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
    @Test
    fun anEmptyAlipayOrderFailsAtOnce() {
        val results = mutableListOf<PayResult>()
        VipPayHelper.payWithAlipay(RuntimeEnvironment.getApplication(), "") { results += it }
        assertEquals(listOf(-1), results.map { it.code })
    }
}
