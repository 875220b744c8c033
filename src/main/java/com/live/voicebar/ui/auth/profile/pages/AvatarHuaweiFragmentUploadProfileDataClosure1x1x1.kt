/*
 * A suspend function object that ignores its coroutine scope argument, looks up avatar_default.png
 * through the app context and returns that file's absolute path.
 */
package com.live.voicebar.ui.auth.profile.pages

import kotlinx.coroutines.CoroutineScope
import unnamed.AppContextProvider
import unnamed.LocalFileHelper

/**
 * 取得默认头像文件的绝对路径，文件不存在时返回 null
 */
internal class AvatarHuaweiFragmentUploadProfileDataClosure1x1x1 : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? {
        return LocalFileHelper.Companion
            .resolveFile(AppContextProvider.getContext(), "avatar_default.png")
            ?.absolutePath
    }
}
