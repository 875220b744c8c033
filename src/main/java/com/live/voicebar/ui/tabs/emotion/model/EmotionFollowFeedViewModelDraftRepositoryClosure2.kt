/*
 * Provides a DraftRepository as a no-argument function; every call to invoke builds a new
 * repository.
 */
package com.live.voicebar.ui.tabs.emotion.model

import com.live.voicebar.ui.publish.draft.database.DraftRepository

/**
 * 关注 Feed ViewModel 获取草稿仓库的单例入口。
 */
internal object EmotionFollowFeedViewModelDraftRepositoryClosure2 : () -> DraftRepository {
    override fun invoke(): DraftRepository {
        return DraftRepository()
    }
}
