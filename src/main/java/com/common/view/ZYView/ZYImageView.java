/*
 * Image view that passes its touch, attach, size and visibility callbacks to a ViewHelper created
 * with it. The helper sees each touch first and can consume it, while for the lifecycle callbacks
 * the base class runs first and then the helper. Each forward is skipped when viewHelper is null.
 * Enabling the helper and setting its listener go through ViewHelperHostDefaults.
 */
package com.common.view.ZYView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ViewHelper;
import unnamed.ViewHelperHost;
import unnamed.ViewHelperHostDefaults;
import unnamed.ViewHelperListener;

public class ZYImageView extends AppCompatImageView implements ViewHelperHost {

    /**
     * Public and not final, so it can be replaced or set to null; the null checks below then turn
     * off all forwarding.
     */
    public ViewHelper viewHelper = new ViewHelper(this);

    public ZYImageView(Context context) {
        super(context);
    }

    public ZYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true return from the helper ends dispatch here, so the image view's normal touch
        // handling never sees that event.
        if (viewHelper != null && viewHelper.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewHelper getViewHelper() {
        return viewHelper;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forwarded after the base class has handled the attach.
        if (viewHelper != null) {
            viewHelper.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewHelper != null) {
            viewHelper.onDetachedFromWindow();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewHelper != null) {
            viewHelper.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (viewHelper != null) {
            viewHelper.onVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (viewHelper != null) {
            viewHelper.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public void setHelperEnabled(boolean enabled) {
        ViewHelperHostDefaults.setHelperEnabled(this, enabled);
    }

    public void setListener(ViewHelperListener listener) {
        ViewHelperHostDefaults.setListener(this, listener);
    }
}
