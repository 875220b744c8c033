package com.live.voicebar.ui.publish.upload

/**
 * 无法获取资源文件。
 */
class FrodoUploadResourceNotFoundError(message: String) : FrodoUploadError(message)
