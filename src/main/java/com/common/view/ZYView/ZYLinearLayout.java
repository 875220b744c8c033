/*
 * Linear layout that shares one ViewHelper with its touch, attach, size and visibility callbacks,
 * and passes scroll changes to a ScrollChangeListener. The helper sees each touch before the
 * layout's children and can consume it. Lifecycle callbacks run the base class first, then the
 * helper. Enabling the helper and setting its listener go through ViewHelperHostDefaults.
 */
package com.common.view.ZYView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.ViewHelper;
import unnamed.ViewHelperHost;
import unnamed.ScrollChangeListener;
import unnamed.ViewHelperHostDefaults;
import unnamed.ViewHelperListener;

public class ZYLinearLayout extends LinearLayout implements ViewHelperHost {

    /**
     * Only dispatchTouchEvent checks this for null; the lifecycle overrides call it directly and
     * throw if it has been set to null.
     */
    public ViewHelper viewHelper = new ViewHelper(this);

    public ZYLinearLayout(Context context) {
        super(context);
    }

    public ZYLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true return keeps the event from the layout's own dispatch, so no child receives it.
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
        // Runs after the base attach; the size and visibility overrides below follow the same
        // order.
        viewHelper.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewHelper.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHelper.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        viewHelper.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        viewHelper.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A ScrollChangeListener set through setListener hears the new scroll position.
        if (viewHelper.getListener() instanceof ScrollChangeListener) {
            ((ScrollChangeListener) viewHelper.getListener()).onScrollChanged(l, t, oldl, oldt);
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
