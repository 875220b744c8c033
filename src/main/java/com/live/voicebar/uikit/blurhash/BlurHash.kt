/*
 * Turns a BlurHash string into a small opaque bitmap, and uses that bitmap as a Glide placeholder.
 * decode reads the header and component colours with decode83, converting the average colour to
 * linear light and scaling the AC components by maxAc. For every pixel it sums the components
 * weighted by a cosine basis, then converts the sum back to sRGB. An unknown character makes
 * require throw IllegalArgumentException, which decode catches and turns into null, the same
 * result as a wrong length. loadBlurHash decodes at 32x32 and passes on either the original
 * options or options with the preview placeholder.
 */
package com.live.voicebar.uikit.blurhash

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.bumptech.glide.request.RequestOptions
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.withSign

/**
 * Decodes a BlurHash (the compact text form of a blurred preview) into a small bitmap, per the
 * published BlurHash format: base-83 digits holding the component counts, the maximum AC value,
 * the average colour and the cosine components.
 */
object BlurHash {
    private const val DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#\$%*+,-.:;=?@[]^_{|}~"

    /**
     * Reads text[from, to) as a big-endian base-83 number, e.g. the digits "10" give 1*83+0 = 83;
     * a character outside DIGITS fails the require.
     */
    private fun decode83(text: String, from: Int, to: Int): Int {
        var value = 0
        for (i in from until to) {
            val digit = DIGITS.indexOf(text[i])
            require(digit >= 0) { "not a blur hash" }
            value = value * 83 + digit
        }
        return value
    }

    private fun srgbToLinear(value: Int): Float {
        // Maps an 8-bit channel to linear light in 0..1, e.g. 255 gives 1.0 and 0 gives 0.0.
        val v = value / 255f
        return if (v <= 0.04045f) v / 12.92f else ((v + 0.055f) / 1.055f).pow(2.4f)
    }

    private fun linearToSrgb(value: Float): Int {
        // Clamping keeps the result in 0..255 even when summed components overshoot, e.g. 1.0
        // gives (1.055-0.055)*255+0.5 = 255.5, truncated to 255.
        val v = value.coerceIn(0f, 1f)
        return if (v <= 0.0031308f) (v * 12.92f * 255f + 0.5f).toInt() else ((1.055f * v.pow(1 / 2.4f) - 0.055f) * 255f + 0.5f).toInt()
    }

    /**
     * Squares or raises the magnitude but keeps the sign, so a negative AC value stays negative.
     */
    private fun signedPow(value: Float, exp: Float) = Math.abs(value).pow(exp).withSign(value)

    /** The picture of blurHash at width x height, or null for a malformed hash. */
    fun decode(blurHash: String, width: Int, height: Int, punch: Float = 1f): Bitmap? {
        if (blurHash.length < 6) return null
        return try {
            val sizeFlag = decode83(blurHash, 0, 1)
            // The first digit packs both counts, e.g. flag 21 gives numX = 21%9+1 = 4 and numY =
            // 21/9+1 = 3.
            val numX = sizeFlag % 9 + 1
            val numY = sizeFlag / 9 + 1
            // One size digit, one maxAc digit, four DC digits and two digits per remaining
            // component total 4+2*n; for 4x3 components that is 28 characters.
            if (blurHash.length != 4 + 2 * numX * numY) return null
            // The maxAc digit 82 gives (82+1)/166 = 0.5 before punch scales it.
            val maxAc = (decode83(blurHash, 1, 2) + 1) / 166f * punch
            val colors = Array(numX * numY) { i ->
                if (i == 0) {
                    val dc = decode83(blurHash, 2, 6)
                    floatArrayOf(srgbToLinear(dc shr 16), srgbToLinear((dc shr 8) and 255), srgbToLinear(dc and 255))
                } else {
                    // Component i is read from characters 4+2i and 5+2i, e.g. component 1 from
                    // characters 6 and 7; the value holds three base-19 digits, one per channel,
                    // each mapped to the range -1..1.
                    val ac = decode83(blurHash, 4 + i * 2, 6 + i * 2)
                    floatArrayOf(
                        signedPow(((ac / (19 * 19)) - 9) / 9f, 2f) * maxAc,
                        signedPow((((ac / 19) % 19) - 9) / 9f, 2f) * maxAc,
                        signedPow(((ac % 19) - 9) / 9f, 2f) * maxAc,
                    )
                }
            }
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    var r = 0f
                    var g = 0f
                    var b = 0f
                    for (j in 0 until numY) {
                        for (i in 0 until numX) {
                            // At x=0, y=0 every basis is 1, so the top-left pixel is the plain sum
                            // of all components.
                            val basis = (cos(PI * x * i / width) * cos(PI * y * j / height)).toFloat()
                            val color = colors[i + j * numX]
                            r += color[0] * basis
                            g += color[1] * basis
                            b += color[2] * basis
                        }
                    }
                    // Alpha is always 0xFF, so the preview is fully opaque.
                    pixels[x + width * y] = (0xFF shl 24) or (linearToSrgb(r) shl 16) or (linearToSrgb(g) shl 8) or linearToSrgb(b)
                }
            }
            // A zero width or height makes createBitmap throw IllegalArgumentException, which the
            // catch below turns into null.
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}

/**
 * Uses the blurred preview of blurHash as the placeholder of these options, then hands the
 * options on (unchanged when the hash can't be decoded).
 */
fun RequestOptions.loadBlurHash(blurHash: String, target: View, onReady: (RequestOptions) -> Unit) {
    // Decodes at a fixed 32x32; the placeholder drawable is scaled to the view.
    val bitmap = BlurHash.decode(blurHash, 32, 32)
    if (bitmap == null) {
        onReady(this)
        return
    }
    val resources: Resources = target.resources
    // Whichever options are passed on, onReady is called exactly once and synchronously.
    onReady(placeholder(BitmapDrawable(resources, bitmap)))
}
