/*
 * Supplies a new UploadRepository instance each time this zero-argument function is invoked.
 */
package com.live.voicebar.ui.publish.upload

import com.live.voicebar.api.repository.UploadRepository

internal object BiTeaUploaderRepositoryClosure2 : () -> UploadRepository {
    override fun invoke(): UploadRepository {
        return UploadRepository()
    }
}
