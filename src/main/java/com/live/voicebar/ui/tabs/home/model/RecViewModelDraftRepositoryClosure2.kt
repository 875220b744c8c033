/*
 * Supplies a DraftRepository as a zero-argument function object, and each invocation constructs a
 * new instance rather than reusing one.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.ui.publish.draft.database.DraftRepository

/**
 * # RecViewModelDraftRepositoryClosure2
 *
 * 草稿仓库提供者。
 */
internal object RecViewModelDraftRepositoryClosure2 : () -> DraftRepository {
    override fun invoke(): DraftRepository {
        return DraftRepository()
    }
}
