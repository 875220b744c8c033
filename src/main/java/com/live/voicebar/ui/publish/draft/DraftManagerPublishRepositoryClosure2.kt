/*
 * Function object that builds a new PublishRepository on every invoke call.
 */
package com.live.voicebar.ui.publish.draft

import com.live.voicebar.api.repository.PublishRepository

internal object DraftManagerPublishRepositoryClosure2 : () -> PublishRepository {
    override fun invoke(): PublishRepository {
        return PublishRepository()
    }
}
