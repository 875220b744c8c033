/*
 * Open, message-only Exception base that the resource and server upload errors extend.
 */
package com.live.voicebar.ui.publish.upload

open class FrodoUploadError(message: String) : Exception(message)
