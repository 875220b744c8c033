package com.live.voicebar.ui.publish.upload

/**
 * 资源文件格式不支持。
 */
class FrodoUploadResourceFormatError(message: String) : FrodoUploadError(message)
