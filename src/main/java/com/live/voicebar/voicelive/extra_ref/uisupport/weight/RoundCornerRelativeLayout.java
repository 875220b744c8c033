/*
 * Clips a relative layout's children to a rounded rectangle with a separate radius for each
 * corner. Radii come from styleable attributes or setCornerRadii, and both paths rebuild a cached
 * path. The path is built only when the view has a size and some radius is non-zero. onSizeChanged
 * rebuilds it at the current size, and dispatchDraw clips to it before the children draw.
 */
package com.live.voicebar.voicelive.extra_ref.uisupport.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.Styleable;

public class RoundCornerRelativeLayout extends RelativeLayout {

    public int topLeftRadius;

    public int topRightRadius;

    public int bottomRightRadius;

    public int bottomLeftRadius;

    /**
     * Null means no clipping; it stays null until the view has been sized.
     */
    public Path clipPath;

    public RoundCornerRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    public void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomRightRadius = bottomRight;
        this.bottomLeftRadius = bottomLeft;
        updateClipPath();
    }

    /**
     * The path covers the full view bounds, so a size or radius change requires a rebuild.
     */
    public final void updateClipPath() {
        if (getWidth() == 0 || getHeight() == 0 ||
                (topLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0 && bottomLeftRadius == 0)) {
            clipPath = null;
        } else {
            // An x and y radius per corner, in the top-left, top-right, bottom-right, bottom-left
            // order that addRoundRect expects.
            float[] cornerRadii = new float[] {topLeftRadius, topLeftRadius,topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
            clipPath = new Path();
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadii, Path.Direction.CW);
        }
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RoundCornerRelativeLayout);
        // Index 2 is a shared radius; each value read at indexes 0, 1, 3 and 4 falls back to it
        // when not positive.
        int radii = a.getDimensionPixelSize(2, 0);

        int topRight = a.getDimensionPixelSize(3, 0);
        int bottomRight = a.getDimensionPixelSize(4, 0);
        int topLeft = a.getDimensionPixelSize(0, 0);
        int bottomLeft = a.getDimensionPixelSize(1, 0);
        // During construction the width is still 0, so only the radii are kept and the path comes
        // later from onSizeChanged.
        setCornerRadii(topRight > 0 ? topRight : radii, bottomRight > 0 ? bottomRight : radii,
                topLeft > 0 ? topLeft : radii, bottomLeft > 0 ? bottomLeft : radii);
        a.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clipping here affects only the children; the background drawn earlier in draw() keeps
        // square corners.
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the clip path at the new bounds; a zero size clears it.
        updateClipPath();
    }
}
