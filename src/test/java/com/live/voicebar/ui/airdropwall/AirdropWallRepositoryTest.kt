package com.live.voicebar.ui.airdropwall

import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class AirdropWallRepositoryTest {
    private val repo = AirdropWallRepository()

    @Test
    fun aWonGoodsGivesOneOrderThatTakesTheWinnersAddress() = runBlocking {
        StubApi.guest()
        val goods = repo.fetchGoodsList("").list!!.first()
        assertTrue(repo.seckill(goods.id))
        assertFalse(repo.seckill(goods.id)) // one a member
        val order = repo.fetchMyOrderList("").list!!.single()
        assertEquals(goods.stock!! - 1, repo.fetchGoodsDetail(goods.id)!!.stock)

        repo.submitOrderInfo(order.id, "0xabc", "me#1", "@me")
        val submitted = repo.fetchMyOrderList("").list!!.single()
        assertEquals("0xabc", submitted.address)
        assertEquals(goods.id, submitted.goodsId)
    }
}
