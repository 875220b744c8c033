/*
 * Blurs the given drawable off the main thread and shows the result as the avatar background.
 */
package com.live.voicebar.ui.item

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

import com.mitalin.image.support.ImageSupport

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import unnamed.CoroutineDispatchers

internal class ItemDetailActivityUpdateAvatarCompleteClosure1x1x1(
    private val drawable: Drawable,
    private val activity: ItemDetailActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = Bitmap.createBitmap(drawable.toBitmap())
        // The blur runs on the background dispatcher, and withContext resumes on the caller's
        // dispatcher before the view is touched.
        val result: Bitmap? = withContext(CoroutineDispatchers.background()) {
            ImageSupport.getInstance().createBlurBitmap(bitmap, 30)
        }

        with(activity) {
            val viewWidth = binding.avatarBackground.measuredWidth
            val viewHeight = binding.avatarBackground.measuredHeight
            // When the blur returns null, the avatar background keeps whatever image it already
            // had.
            result?.let { binding.avatarBackground.setImageBitmap(it) }
        }
    }
}
