/*
 * Rounds each corner of a bitmap by its own pixel radius as a Glide transformation. Glide calls
 * transform to get the rounded copy. equals, hashCode and updateDiskCacheKey all derive from the
 * same four radii, so caches treat instances with equal radii as the same transformation.
 */
package com.live.voicebar.widget.glide

import android.graphics.Bitmap

import androidx.annotation.Keep

import java.nio.ByteBuffer
import java.security.MessageDigest

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.util.Util
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.load.Key


@Keep
class BiTeaRoundedCorners(
    private val topLeftRadius: Int,
    private val topRightRadius: Int,
    private val bottomLeftRadius: Int,
    private val bottomRightRadius: Int): BitmapTransformation(){

    companion object {
        private const val ID = "one.bitea.nft.widget.glide.BiTeaRoundedCorners"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)

        /**
         * Builds an instance with all four corners set to the same radius.
         */
        fun ofRadius(radius: Int): BiTeaRoundedCorners {
            return BiTeaRoundedCorners(
                topLeftRadius = radius,
                topRightRadius = radius,
                bottomLeftRadius = radius,
                bottomRightRadius = radius
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is BiTeaRoundedCorners -> topLeftRadius == other.topLeftRadius &&
                    topRightRadius == other.topRightRadius &&
                    bottomLeftRadius == other.bottomLeftRadius &&
                    bottomRightRadius == other.bottomRightRadius
            else -> false
        }
    }

    /**
     * Each radius is weighted by 31 and summed, so radii 8,8,8,8 give 992; Glide's Util.hashCode
     * then mixes that sum with the fixed constant.
     */
    override fun hashCode(): Int {
        val before = topLeftRadius * 31 +
                topRightRadius * 31 +
                bottomLeftRadius * 31 +
                bottomRightRadius * 31
        return Util.hashCode(-1868778554, before)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Glide's roundedCorners takes corners clockwise from top-left, so bottom-right is passed
        // before bottom-left here.
        return TransformationUtils.roundedCorners(
            pool,
            toTransform,
            topLeftRadius.toFloat(),
            topRightRadius.toFloat(),
            bottomRightRadius.toFloat(),
            bottomLeftRadius.toFloat()
        )
    }

    /**
     * Writes the ID bytes followed by the four radii as 16 big-endian bytes, so any change in a
     * radius changes the disk cache key.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(
            ByteBuffer.allocate(Int.SIZE_BYTES * 4)
                .putInt(topLeftRadius)
                .putInt(topRightRadius)
                .putInt(bottomLeftRadius)
                .putInt(bottomRightRadius)
                .array()
        )
    }

}
