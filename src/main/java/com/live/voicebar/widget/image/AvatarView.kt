/*
 * Clips an image view's drawing to a circle or to a regular polygon whose corners can be rounded.
 * Each measure pass rebuilds the shared path at the measured size. onDraw then clips the canvas to
 * that path before the image is drawn.
 */
package com.live.voicebar.widget.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import unnamed.MathUtils
import unnamed.Styleable

class AvatarView : AppCompatImageView {

    /**
     * Vertex buffer reused by drawPolygon; it is cleared and refilled on every call.
     */
    private val points: MutableList<PointF> = mutableListOf()
    /**
     * Corner cut length in pixels; any value above zero overrides the shape's own radius. A change
     * is only seen at the next measure pass.
     */
    var polygonalRadius = -1

    private val path = Path()
    /**
     * Setting a shape requests layout because the clip path is only rebuilt in onMeasure.
     */
    var avatarShape: AvatarShape = CircleShape()
        set(value) {
            field = value
            requestLayout()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null && !isInEditMode) {

            val typedAvatarView = context.obtainStyledAttributes(attrs, Styleable.AvatarView)

            // 0 means circle, anything else a polygon
            val shapeType = typedAvatarView.getInt(0, 0)
            // 多边形的边数
            val sideNum = typedAvatarView.getInt(1, 6)
            // 多边形的圆角度数
            val radius = typedAvatarView.getInt(2, 0)

            val polygonShape = if (shapeType == 0) {
                CircleShape()
            } else {
                // The attribute radius is halved with integer division, so 9 becomes a 4-pixel
                // cut.
                PolygonShape(sideNum, radius / 2)
            }
            avatarShape = polygonShape
            typedAvatarView.recycle()
        }
    }

    /**
     * Builds the polygon in a box from 0 to twice radius on both axes, and the caller moves it
     * into place. With fewer than three sides the path is left empty.
     */
    private fun drawPolygon(shape: PolygonShape, radius: Float) {

        path.reset()
        points.clear()

        if (shape.getSideNum() <= 2) {
            return
        }

        // The first vertex sits at angle 0, the rightmost point. With 4 sides and radius 50 the
        // vertices are (100,50), (50,100), (0,50) and (50,0).
        val degree = 1f / shape.getSideNum() * Math.PI * 2
        repeat(shape.getSideNum()) { index ->
            val rad = index * degree
            val x = (radius * cos(rad) + radius).toFloat()
            val y = (radius * sin(rad) + radius).toFloat()
            points.add(PointF(x, y))
        }

        val pointSize = points.size
        val fillet = if (polygonalRadius > 0) polygonalRadius else shape.getRadius()

        for (i in points.indices) {
            val centerPoint = points[i]
            if (fillet == 0) {
                if (i == 0) {
                    path.moveTo(centerPoint.x, centerPoint.y)
                } else {
                    path.lineTo(centerPoint.x, centerPoint.y)
                }
                continue
            }
            val prevPoint = points[(i + pointSize - 1) % pointSize]
            val dx1 = prevPoint.x - centerPoint.x
            val dy1 = prevPoint.y - centerPoint.y
            val distance = (dx1.pow(2) + dy1.pow(2)).pow(0.5f)
            // Cuts back from the vertex towards the previous vertex by fillet pixels along the
            // unit edge vector. For vertex (100,50), previous vertex (50,0) and fillet 10, the
            // edge is about 70.71 long, giving about (92.93, 42.93).
            val x = centerPoint.x + (fillet * dx1 / distance).toFloat()
            val y = centerPoint.y + (fillet * dy1 / distance).toFloat()

            val nextPoint = points[(i + 1) % pointSize]
            val dx2 = nextPoint.x - centerPoint.x
            val dy2 = nextPoint.y - centerPoint.y
            val distance2 = (dx2.pow(2) + dy2.pow(2)).pow(0.5f)
            val nextX = centerPoint.x + (fillet * dx2 / distance2).toFloat()
            val nextY = centerPoint.y + (fillet * dy2 / distance2).toFloat()
            if (i == 0) {
                path.moveTo(x, y)
            } else {
                path.lineTo(x, y)
            }
            // With the vertex as control point the corner is rounded. Straight lines join each
            // corner's end point to the next corner's start.
            path.quadTo(centerPoint.x, centerPoint.y, nextX, nextY)
        }
        path.close()
    }

    override fun onDraw(canvas: Canvas) {
        if (!isInEditMode) {
            // The clip must come before super.onDraw so the image itself is cut to the shape; in
            // the layout editor nothing is clipped.
            canvas.clipPath(path)
        }
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (isInEditMode) {
            return
        }
        val shape: AvatarShape = avatarShape
        if (shape is CircleShape) {
            path.reset()
            path.addCircle(
                (measuredWidth).toFloat() / 2,
                (measuredHeight).toFloat() / 2,
                (MathUtils.coerceAtMost(measuredWidth, measuredHeight)).toFloat() / 2,
                Path.Direction.CCW
            )
        } else if (shape is PolygonShape) {
            // The polygon uses half the smaller dimension, like the circle, and is moved to the
            // centre of the view.
            val halfSize = (MathUtils.coerceAtMost(measuredWidth, measuredHeight)).toFloat() / 2
            drawPolygon(shape, halfSize)
            // For a 200 by 100 view, halfSize is 50 and the polygon moves by (50, 0).
            path.offset(measuredWidth.toFloat() / 2 - halfSize, measuredHeight.toFloat() / 2 - halfSize)
        }
    }

    sealed class AvatarShape
    class CircleShape : AvatarShape()
    class PolygonShape(private val sideNum: Int, private val radius: Int) : AvatarShape() {
        fun getSideNum(): Int {
            return sideNum
        }

        fun getRadius(): Int {
            return radius
        }
    }
}
