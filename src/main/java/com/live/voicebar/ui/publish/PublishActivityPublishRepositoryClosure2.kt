/*
 * Factory function that builds a new PublishRepository on every call, so no instance is shared
 * between calls.
 */
package com.live.voicebar.ui.publish

import com.live.voicebar.api.repository.PublishRepository

internal object PublishActivityPublishRepositoryClosure2 : () -> PublishRepository {
    override fun invoke(): PublishRepository {
        return PublishRepository()
    }
}
