/*
 * Measures a frame layout so one dimension follows the other through a fixed width-to-height
 * ratio. The ratio comes from the first styleable attribute or from setWidthHeightRatio. The
 * derived side is applied only when the other side is exact and this side is wrap-like in the
 * layout params. In every other case, and when the ratio is not positive, measurement falls
 * through to the base class unchanged.
 */
package com.live.voicebar.voicelive.extra_ref.uisupport.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.BaseFrameLayout;
import unnamed.Styleable;

public class RatioFrameLayout extends BaseFrameLayout {

    /**
     * Width divided by height; 0 or less turns ratio sizing off.
     */
    public float ratio = 0;


    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RatioFrameLayout);
        ratio = a.getFloat(0, 0);
        a.recycle();
    }

    /**
     * A size of 0 counts as wrap except inside a ConstraintLayout, where 0 means the constraints
     * decide the size.
     */
    public final boolean isWrapSize(int size) {
        return (size == 0 && !(getParent() instanceof ConstraintLayout)) || size == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        ViewGroup.LayoutParams lp = getLayoutParams();

        if (wMode == MeasureSpec.EXACTLY || hMode == MeasureSpec.EXACTLY) {

            // Width is fixed and height is free, so height = width / ratio, e.g. 300 / 1.5 = 200.
            if (wMode == MeasureSpec.EXACTLY && !isWrapSize(lp.width) && isWrapSize(lp.height)) {
                int height = (int) (wSize / ratio);
                // resolveSize still honours the parent's height limit, e.g. a 200 result under
                // AT_MOST 150 becomes 150, and children are then measured against that exact
                // height.
                height = resolveSize(height, heightMeasureSpec);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else if (hMode == MeasureSpec.EXACTLY && !isWrapSize(lp.height) && isWrapSize(lp.width)) {
                int width = (int) (hSize * ratio);
                width = resolveSize(width, widthMeasureSpec);
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Layout is requested only when the value actually changes.
     */
    public void setWidthHeightRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }
}
