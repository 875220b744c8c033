/*
 * Runs as a coroutine body: it builds a bitmap from the image and passes it to the blur helper,
 * then switches to the main dispatcher to set it as the mosaic view's type.
 */
package com.live.voicebar.album.editor

import android.graphics.Bitmap
import com.mitalin.image.support.ImageSupport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.MosaicView

/**
 * 生成模糊位图后，在主线程设置为马赛克视图的类型。
 */
internal class ImageEditToolBarInitMosaicViewBlurClosure1x1(
    private val image: Bitmap,
    private val view: MosaicView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = Bitmap.createBitmap(image)
        ImageSupport.getInstance().createBlurBitmap(bitmap, 16)
        // setType changes view state, so it waits for the blur call and runs on the UI thread.
        withContext(Dispatchers.Main) {
            view.setType(MosaicView.BitmapType(bitmap))
        }
    }

}
