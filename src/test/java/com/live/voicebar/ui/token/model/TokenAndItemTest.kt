package com.live.voicebar.ui.token.model

import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.ui.collection.model.CollectionRepository
import com.live.voicebar.ui.item.ItemRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class TokenAndItemTest {

    @Test
    fun aFollowedTokenAndALikedItemAreListedUntilUndone() = runBlocking {
        StubApi.guest()
        val tokens = TokenRepository()
        val (p, s, ch) = Triple(CollectionPrecision.Time1H, CollectionSortType.VolumeDown, CollectionChain.All)
        val id = tokens.hotTokenList(p, s, ch, "").list!!.first().id
        assertEquals(id, tokens.tokenDetail(id).token.id)
        assertTrue(tokens.tokenFollow(id))
        assertEquals(1, tokens.tokenDetail(id).token.followStatus)
        assertEquals(listOf(id), tokens.followTokenList(p, s, ch, "").list!!.map { it.id })
        assertTrue(tokens.tokenFollowCancel(id))
        assertEquals(0, tokens.tokenDetail(id).token.followStatus)

        val items = ItemRepository()
        val collection = CollectionRepository().fetchCollectionHotList(p, s, ch, "").list!!.first()
        val item = CollectionRepository().fetchCollectionDetail(collection.id, "1").itemsWrapper!!.list!!.first()
        assertTrue(items.addItemLike(item.id))
        assertEquals(1, items.getItemDetail(item.id)!!.likeStatus)
        assertEquals(listOf(item.id), items.getItemLikeList("")!!.list!!.map { it.id })
        assertTrue(items.delItemLike(item.id))
        assertTrue(items.getItemLikeList("")!!.list.isNullOrEmpty())
    }
}
