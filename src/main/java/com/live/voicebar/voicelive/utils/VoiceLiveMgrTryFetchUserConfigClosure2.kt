/*
 * The error's type and message are ignored, so every Throwable gets the same result.
 */
package com.live.voicebar.voicelive.utils

/**
 * 拉取用户配置出错时的处理
 */
internal object VoiceLiveMgrTryFetchUserConfigClosure2 : (Throwable) -> Boolean {
    override fun invoke(error: Throwable): Boolean = true // 出错时恒返回 true
}
