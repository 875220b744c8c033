/*
 * Hit-tests a view against a stored touch point. When delegate is set, both checks defer entirely
 * to it. Otherwise TouchHitTester decides, and useBounds is passed only to the strict check.
 */
package unnamed;

import android.graphics.PointF;
import android.view.View;

/**
 * 基于点击坐标的Range过滤器
 */
public class PointRangeTouchFilter implements TouchFilter {

    public PointF touchPoint;
    /**
     * 设置后，由delegate决定是否可以接收点击事件
     */
    public TouchFilter delegate;

    /**
     * Defaults to true; only isTouchInsideStrict reads it, and only when no delegate is set.
     */
    public boolean useBounds = true;

    @Override
    public boolean isTouchInside(View view) {
        if (delegate != null) {
            return delegate.isTouchInside(view);
        }
        return TouchHitTester.isInside(view, touchPoint);
    }

    @Override
    public boolean isTouchInsideStrict(View view) {
        if (delegate != null) {
            return delegate.isTouchInsideStrict(view);
        }
        return TouchHitTester.isInsideStrict(view, touchPoint, useBounds);
    }

}
