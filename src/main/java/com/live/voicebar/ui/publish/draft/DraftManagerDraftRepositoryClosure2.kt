/*
 * Function object that builds a new DraftRepository on every invoke call.
 */
package com.live.voicebar.ui.publish.draft

import com.live.voicebar.ui.publish.draft.database.DraftRepository

internal object DraftManagerDraftRepositoryClosure2 : () -> DraftRepository {
    override fun invoke(): DraftRepository {
        return DraftRepository()
    }
}
