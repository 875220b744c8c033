/*
 * Builds a new BiTeaUploader on each call, with header "type" set to "post".
 */
package com.live.voicebar.ui.webview.jsbridge

import com.live.voicebar.ui.publish.upload.BiTeaUploader

//初始化上传：
internal object DefaultJsApiUploaderClosure2 : () -> BiTeaUploader {

    override fun invoke(): BiTeaUploader =
        BiTeaUploader().apply {
            putHeader("type", "post")
        }
}
