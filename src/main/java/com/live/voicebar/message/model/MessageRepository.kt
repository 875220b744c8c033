package com.live.voicebar.message.model

import com.garnenix.us.maga.storage.sqlite.MessageLike
import com.live.voicebar.storage.interact.MessageDatabase
import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.MessageReview

/**
 * The current member's interaction notices (reviews and likes) from the interact database, where
 * the long link stores them as they arrive.
 */
class MessageRepository {

    private val dao get() = MessageDatabase.getInstance().messageDao()

    /** At most [limit] reviews before [time], newest first. */
    suspend fun loadMessages(time: Long, limit: Int): List<MessageReview> = withContext(Dispatchers.IO) {
        dao.getReviewsBefore(TokenStore.getCurrentMemberUid(), time, limit)
    }

    /** At most [limit] likes before [time], newest first. */
    suspend fun loadLikes(time: Long, limit: Int): List<MessageLike> = withContext(Dispatchers.IO) {
        dao.getLikesBefore(TokenStore.getCurrentMemberUid(), time, limit)
    }

    suspend fun updateReadState(isRead: Int) = withContext(Dispatchers.IO) {
        dao.setReviewReadByOwner(TokenStore.getCurrentMemberUid(), isRead)
    }

    suspend fun updateLikeReadState(isRead: Int) = withContext(Dispatchers.IO) {
        dao.setLikeReadByOwner(TokenStore.getCurrentMemberUid(), isRead)
    }
}
