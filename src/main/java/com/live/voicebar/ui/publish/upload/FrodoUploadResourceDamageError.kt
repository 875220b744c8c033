package com.live.voicebar.ui.publish.upload

/**
 * 资源文件损坏。
 */
class FrodoUploadResourceDamageError(message: String) : FrodoUploadError(message)
