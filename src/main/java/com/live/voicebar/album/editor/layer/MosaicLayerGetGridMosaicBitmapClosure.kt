/*
 * Renders a pixelated copy of an input bitmap. A new canvas of the given width and height is split
 * into square blocks of about one thirty-second of the shorter side. Each block is filled with the
 * color that MosaicLayer.getDominantColor picks for the same region of the input. The scope
 * argument is never used.
 */
package com.live.voicebar.album.editor.layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import kotlinx.coroutines.CoroutineScope
import kotlin.math.ceil
import kotlin.math.min

internal class MosaicLayerGetGridMosaicBitmapClosure(
    private val width: Int,
    private val height: Int,
    private val mosaicLayer: MosaicLayer,
    private val inputBitmap: Bitmap,
) : suspend (CoroutineScope) -> Bitmap {

    override suspend fun invoke(scope: CoroutineScope): Bitmap {
        val bitmap = Bitmap.createBitmap(
            width, height, Bitmap.Config.ARGB_8888
        )

        // Determine size of each grid block
        val blockSize = min(
            ceil(width / 32f), ceil(height / 32f)
        )

        // Determine number of blocks in each lane, apply a hard limit of 1000 blocks
        val numHorizontalBlocks = ceil(width / blockSize).toInt().coerceAtMost(1000)
        // Example: for 1080 by 1920, blockSize is min(34, 60) = 34, giving ceil(31.8) = 32 columns
        // and ceil(56.5) = 57 rows, each capped at 1000.
        val numVerticalBlocks = ceil(height / blockSize).toInt().coerceAtMost(1000)

        val canvas = Canvas(bitmap)
        val paint = Paint()
        val region = Rect()
        for (i in 0 until numVerticalBlocks) {
            for (j in 0 until numHorizontalBlocks) {
                val startW = (j * blockSize).toInt()
                val startH = (i * blockSize).toInt()
                // The last column and row are clamped to the bitmap edge, so at width 1080 the
                // last block spans 1054 to 1080 rather than 1088.
                val endW = (startW + blockSize).coerceAtMost(width.toFloat()).toInt()
                val endH = (startH + blockSize).coerceAtMost(height.toFloat()).toInt()

                // Determine the color of the region
                val color = mosaicLayer.getDominantColor(inputBitmap, startW, startH, endW, endH)

                // Fill region with color
                region[startW, startH, endW] = endH
                paint.color = color
                canvas.drawRect(region, paint)
            }
        }
        canvas.save()
        return bitmap
    }
}
