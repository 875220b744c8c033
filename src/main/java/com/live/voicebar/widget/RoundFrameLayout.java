/*
 * Clips a FrameLayout's children, and an optional border, to a rounded rectangle whose four corner
 * radii come from XML attributes or setRadii. The path is rebuilt by updateClipPath whenever the
 * size, the radii or the padding mode changes. dispatchDraw then applies it before the children
 * are drawn.
 */
package com.live.voicebar.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.norlavio.mojito.R;

import unnamed.Styleable;

public class RoundFrameLayout extends FrameLayout {
    /**
     * Null means no rounding: dispatchDraw then draws children unclipped.
     */
    public Path clipPath;
    public float radiusTopLeft;
    public float radiusTopRight;
    public float radiusBottomLeft;
    public float radiusBottomRight;
    public boolean ignorePadding;
    public boolean hasBorder = false;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void updateClipPath() {
        // A zero size or four zero radii leaves nothing to round, so the path is dropped instead
        // of built.
        if (getWidth() == 0 || getHeight() == 0 || (radiusTopLeft == 0 && radiusTopRight == 0 && radiusBottomLeft == 0 && radiusBottomRight == 0)) {
            clipPath = null;
            return;
        }
        // Path.addRoundRect takes x/y pairs clockwise from top-left, so bottom-right is stored
        // before bottom-left even though setRadii takes bottom-left first.
        float[] radii = {
                radiusTopLeft, radiusTopLeft,
                radiusTopRight, radiusTopRight,
                radiusBottomRight, radiusBottomRight,
                radiusBottomLeft, radiusBottomLeft
        };
        clipPath = new Path();
        // When ignorePadding is set, the clip shape is inset by the padding, so content in the
        // padding area is cut off.
        if (ignorePadding) {
            clipPath.addRoundRect(new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()), radii, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        }
    }

    public final float dp(int value) {
        // Uses the system display metrics, not this view's context, to convert dp to pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }
    public final void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.RoundFrameLayout);

        // attribute indices within the RoundFrameLayout styleable
        int allCorner = typedArray.getDimensionPixelSize(2, 0);
        int topLeftCorner = typedArray.getDimensionPixelSize(4, 0);
        int topRightCorner = typedArray.getDimensionPixelSize(5, 0);
        int bottomLeftCorner = typedArray.getDimensionPixelSize(0, 0);
        int bottomRightCorner = typedArray.getDimensionPixelSize(1, 0);
        hasBorder = typedArray.getBoolean(3, false);

        // A corner attribute above zero overrides the shared value; for example, a shared value of
        // 12px with top-left 20px gives 20, 12, 12, 12.
        setRadii(topLeftCorner > 0 ? topLeftCorner : allCorner,
                topRightCorner > 0 ? topRightCorner : allCorner ,
                bottomLeftCorner > 0 ? bottomLeftCorner : allCorner ,
                bottomRightCorner > 0 ? bottomRightCorner : allCorner);
        typedArray.recycle();

        // The stroke is centred on the clip path, so only its inner half survives the clip.
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(getResources().getColor(R.color.CL_2));
    }

    public void setRadii(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.radiusTopLeft = topLeftRadius;
        this.radiusTopRight = topRightRadius;
        this.radiusBottomLeft = bottomLeftRadius;
        this.radiusBottomRight = bottomRightRadius;
        updateClipPath();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (clipPath == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The clip is applied before both the border and the children, so neither draws outside
        // the rounded shape.
        canvas.clipPath(clipPath);
        if (hasBorder) {
            canvas.drawPath(clipPath, borderPaint);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The constructor's setRadii runs at zero size and leaves the path null, so the path first
        // exists here.
        updateClipPath();
    }

    public void setIgnorePadding(boolean ignorePadding) {
        this.ignorePadding = ignorePadding;
        this.updateClipPath();
    }
}
