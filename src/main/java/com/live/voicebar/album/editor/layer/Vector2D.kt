package com.live.voicebar.album.editor.layer

import android.graphics.PointF
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * A simple class that stores information about a two-dimensional vector.
 *
 * @param x The x-component of the vector.
 * @param y The y-component of the vector.
 */
class Vector2D(x: Float, y: Float) : PointF(x, y) {
    /**
     * Normalizes the vector.
     */
    internal fun normalize() {
        // A zero vector gives mag 0 and leaves x and y as NaN.
        val mag = sqrt((x * x + y * y).toDouble()).toFloat()
        x /= mag
        y /= mag
    }

    companion object {
        /**
         * Computes and returns the angle between two vectors.
         *
         * @param vector1 The first vector.
         * @param vector2 The second vector.
         * @return The angle between the vectors, in degrees.
         */
        fun angleBetween(vector1: Vector2D, vector2: Vector2D): Float {
            vector1.normalize()
            vector2.normalize()
            return ((atan2(vector2.y.toDouble(), vector2.x.toDouble()) - atan2(vector1.y.toDouble(), vector1.x.toDouble())) * (180.0 / PI)).toFloat()
        }
    }
}
