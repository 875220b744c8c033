/*
 * Function object that builds a new BiTeaUploader on every invoke call.
 */
package com.live.voicebar.ui.publish.draft

import com.live.voicebar.ui.publish.upload.BiTeaUploader

internal object DraftManagerUploaderClosure2 : () -> BiTeaUploader {
    override fun invoke(): BiTeaUploader {
        return BiTeaUploader()
    }
}
