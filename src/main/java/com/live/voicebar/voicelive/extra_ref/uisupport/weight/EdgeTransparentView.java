/*
 * Fades a frame layout's content to transparent along chosen edges. Each child is drawn into its
 * own offscreen layer, and destination-out strips then erase the content near the edges. A single
 * top-edge gradient shader is reused for all four edges by rotating the canvas around the view
 * centre. onSizeChanged refreshes the shader and caches the size that drawChild reads, so drawing
 * relies on a size having been reported first.
 */
package com.live.voicebar.voicelive.extra_ref.uisupport.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.DensityUtils;
import unnamed.Styleable;

public class EdgeTransparentView extends FrameLayout {

    /**
     * Bit values matched against edgeFlags. Any combination can be set, e.g. 1|8 fades left and
     * right.
     */
    public int leftFlag = 1;
    public int topFlag = 1 << 1;
    public int bottomFlag = 1 << 2;
    public int rightFlag = 1 << 3;

    /**
     * Zero means no edge was chosen, and drawChild then fades all four edges.
     */
    public int edgeFlags;
    public float fadeLength;

    public Paint paint;

    public int viewWidth;
    public int viewHeight;

    /**
     * The strip is white (fully opaque) at the edge and transparent at fadeLength, so under
     * DST_OUT content is erased at the border and kept in full past the fade.
     */
    public int[] gradientColors = new int[] {Color.WHITE, Color.TRANSPARENT};
    public float[] gradientPositions = new float[] {0, 1};

    public final void init(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // DST_OUT removes destination pixels in proportion to the paint's alpha, which is why the
        // gradient's colour values don't matter, only its alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.EdgeTransparentView);
        edgeFlags = a.getInt(0, 0);
        // Attribute index 1 gives the fade depth in pixels, defaulting to 20dp.
        fadeLength = a.getDimension(1, DensityUtils.dpToPx(20f));
        a.recycle();
    }

    public EdgeTransparentView(Context context) {
        this(context, null);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * The gradient runs from y=0 to fadeLength with CLAMP, so anything drawn beyond fadeLength
     * gets the transparent end and erases nothing.
     */
    public final void updateShader() {
        Shader upLinear = new LinearGradient(0f,
                0f,
                0f,
                fadeLength,
                gradientColors,
                gradientPositions,
                Shader.TileMode.CLAMP);

        paint.setShader(upLinear);
    }

    public final void requestChildLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).requestLayout();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The layer isolates the child, so DST_OUT erases only that child's pixels and not what
        // the parent drew beneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        boolean invalidate = super.drawChild(canvas, child, drawingTime);

        if (edgeFlags == 0 || (edgeFlags & topFlag) != 0) {
            canvas.drawRect(0, 0, viewWidth,  fadeLength, paint);
        }
        if (edgeFlags == 0 || (edgeFlags & bottomFlag) != 0) {
            int rotateSave = canvas.save();
            // Turning 180 degrees around the centre puts the top-edge strip at the bottom, with
            // the gradient still opaque at the outer edge.
            canvas.rotate(180, viewWidth / 2f, viewHeight / 2f);
            canvas.drawRect(0, 0, viewWidth, fadeLength, paint);
            canvas.restoreToCount(rotateSave);
        }

        // After a 90 or 270 degree turn the strip's long axis lies along the view's height. With
        // w=100 and h=200, offset=50, so the rect spans -50 to 150 (200 long) and the translate
        // moves it onto the side edge.
        float offset = (viewHeight - viewWidth) / 2f;
        if (edgeFlags == 0 || (edgeFlags & leftFlag) != 0) {
            int rotateSave = canvas.save();
            canvas.rotate(270, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, offset);
            canvas.drawRect(0 - offset, 0, viewWidth + offset, fadeLength, paint);
            canvas.restoreToCount(rotateSave);
        }
        if (edgeFlags == 0 || (edgeFlags & rightFlag) != 0) {
            int rotateSave = canvas.save();
            canvas.rotate(90, viewWidth / 2f, viewHeight / 2f);
            canvas.translate(0, offset);
            canvas.drawRect(0 - offset, 0, viewWidth + offset, fadeLength, paint);
            canvas.restoreToCount(rotateSave);
        }


        // Restoring the layer composites the faded child back onto the canvas.
        canvas.restoreToCount(layer);
        return invalidate;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Children get a fresh layout once the view first gains a non-zero width or height.
        if ((oldw == 0 && w > 0) || (oldh == 0 && h > 0)) {
            requestChildLayout();
        }
        updateShader();

        // Cached only after the first size change; until then both are 0 and the strips drawn in
        // drawChild have no width.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
