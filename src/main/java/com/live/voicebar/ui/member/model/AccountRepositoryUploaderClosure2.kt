/*
 * Factory for a fresh uploader whose requests carry the header type set to post.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.ui.publish.upload.BiTeaUploader

internal object AccountRepositoryUploaderClosure2 : () -> BiTeaUploader {
    override fun invoke(): BiTeaUploader {
        return BiTeaUploader().apply {
            putHeader("type", "post")
        }
    }
}
