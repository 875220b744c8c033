/*
 * Factory object that returns a new PublishRepository each time it is invoked.
 */
package com.live.voicebar.widget.input

import com.live.voicebar.api.repository.PublishRepository

object BiTeaReviewInputLayoutPublishRepositoryClosure2 : () -> PublishRepository {

    override fun invoke(): PublishRepository {
        return PublishRepository()
    }

}
