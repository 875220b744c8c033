/*
 * Uploads the avatar picture file through the repository's uploader with the app context and the
 * fixed flags true and false, returning the resulting OssObject.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.entity.OssObject
import java.io.File
import unnamed.AppContextProvider

internal class AccountRepositoryUploadAvatarClosure2x1(
    private val repository: AccountRepository,
    private val picFile: File,
) : suspend () -> OssObject {
    override suspend fun invoke(): OssObject {
        return repository.uploader.uploadFile(AppContextProvider.context(), picFile, true, false)
    }
}
