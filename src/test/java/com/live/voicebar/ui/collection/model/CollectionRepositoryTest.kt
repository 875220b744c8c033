package com.live.voicebar.ui.collection.model

import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.entity.PriceRemindDirection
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
class CollectionRepositoryTest {
    private val repo = CollectionRepository()

    private suspend fun favorites() = repo.fetchCollectionFavorList(
        CollectionPrecision.Time1H, CollectionSortType.VolumeDown, CollectionChain.All, "").list.orEmpty().map { it.id }

    @Test
    fun aFollowedCollectionIsAFavoriteUntilCancelledAndKeepsItsPriceAlerts() = runBlocking {
        StubApi.guest()
        val id = repo.fetchCollectionHotList(CollectionPrecision.Time1H, CollectionSortType.VolumeDown, CollectionChain.All, "")
            .list!!.first().id
        assertEquals("detail of the listed collection", id, repo.fetchCollectionDetail(id, "1").collection?.id)
        assertTrue(repo.followCollection(id))
        assertEquals(listOf(id), favorites())
        assertTrue(repo.cancelCollectionFollow(id))
        assertEquals(emptyList<String>(), favorites())
        assertFalse(repo.followCollection("no-such-collection"))

        val alert = repo.addCollectionFloorPriceRemind(id, "2.5", PriceRemindDirection.Down)
        val alerts = repo.fetchCollectionFloorPriceRemindList().list!!.single()
        assertEquals(id, alerts.collection?.id)
        assertEquals(listOf(2.5), alerts.remindList!!.map { it.floorPrice })
        repo.deleteCollectionFloorPriceRemind(alert.id)
        assertEquals(emptyList<Any>(), repo.fetchCollectionFloorPriceRemindList().list.orEmpty())
    }
}
