package com.live.voicebar.ui.publish.upload

/**
 * Frodo 服务器问题导致的失败。
 */
class FrodoUploadServerError(message: String) : FrodoUploadError(message)
