/*
 * Sizes an image view so that one side follows the other through a width-to-height ratio. The
 * ratio is read from the first styleable attribute. When one dimension is exact and the other is
 * wrap-like in the layout params, the measured size is set directly from the ratio without
 * measuring the image. Otherwise, or when the ratio is not positive, the base measurement is used.
 */
package com.live.voicebar.voicelive.extra_ref.uisupport.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynoza.skinsupport.SCImageView;

import unnamed.Styleable;

public class RatioImageView extends SCImageView {

    /**
     * Width divided by height; 0 or less disables ratio sizing.
     */
    public float ratio = 0;


    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.RatioImageView);
        ratio = a.getFloat(0, 0);
        a.recycle();
    }

    /**
     * A size of 0 counts as wrap except inside a ConstraintLayout, where 0 lets the constraints
     * set the size.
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

            if (wMode == MeasureSpec.EXACTLY && !isWrapSize(lp.width) && isWrapSize(lp.height)) {
                int height = (int) (wSize / ratio);
                // Set straight from the ratio, with no resolveSize clamp and no call into the
                // superclass, so the height spec's limit and the drawable's own size are ignored.
                // For example, width 300 at ratio 0.75 gives height 400.
                setMeasuredDimension(wSize, height);

            } else if (hMode == MeasureSpec.EXACTLY && !isWrapSize(lp.height) && isWrapSize(lp.width)) {
                int width = (int) (hSize * ratio);
                // width = height * ratio, e.g. 200 * 0.75 = 150, also applied without clamping to
                // the width spec.
                setMeasuredDimension(width, hSize);

            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
