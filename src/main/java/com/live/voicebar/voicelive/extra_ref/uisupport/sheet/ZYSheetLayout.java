/*
 * A bottom sheet container: its last added child sits just below this layout's bottom edge and
 * appears as the y scroll offset grows to the child's measured height, or is pushed off sideways
 * as the x offset goes toward minus the width. show, dismiss and the settle methods on finger
 * release start OverScroller animations, and computeScroll feeds each frame into the overridden
 * scrollTo. scrollTo clamps the offset, turns it into a shown fraction from 0 to 1, fades the
 * background from transparent to dimColor and, if a listener is set, moves status to Show or
 * Dismiss at the ends. dispatchTouchEvent locks each gesture to one axis after touchSlop and hands
 * it to any child under the finger that can still scroll that way. Once an axis is locked,
 * onInterceptTouchEvent claims the rest of the gesture so that onTouchEvent drags the sheet, and
 * while the shared animating flag is set every touch is swallowed.
 */
package com.live.voicebar.voicelive.extra_ref.uisupport.sheet;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import cn.melbezo.frodo.insight.FrodoInsight;

import unnamed.ActivityState;
import androidx.core.content.ContextCompat;
import unnamed.ContextUtils;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import unnamed.ViewUtils;
import unnamed.ZYSheetListener;

/**
 * 可以左右滑动收起，或者上下滑动收起
 */
public class ZYSheetLayout extends FrameLayout {

    /**
     * Drives every show, dismiss and settle animation on both axes; starting a new scroll replaces
     * any running one, since computeScroll only follows the latest.
     */
    public OverScroller scroller;

    /**
     * Reassigned as each child is added, so the last added child is the sheet; onLayout needs it
     * to be non-null.
     */
    public View contentView;       //传进来的底部内容，可以是 ViewGroup

    /**
     * The fully shown y offset; every layout pass overwrites it with contentView's measured
     * height, so a setMaxHeight value lasts only until then.
     */
    public int maxHeight;         //动画到达的最大高度

    public int touchSlop;

    /**
     * While set, dispatchTouchEvent skips all sheet handling.
     */
    public boolean passThrough; //为 true 时 touch 事件直接交给子 View

    /**
     * While true, dispatchTouchEvent consumes every event without passing it on; scrollTo clears
     * it when the offset reaches either end.
     */
    public boolean animating;      //表明动画正在执行中，在 dispatchTouchEvent 中，有用

    /**
     * Static, so changing it changes the duration for every instance.
     */
    public static int animDuration = 300; //动画时间

    /**
     * Sees every event first, including those swallowed while animating.
     */
    public Function1<MotionEvent, Unit> touchListener;

    /**
     * Each flag gates creating the VelocityTracker on press and, through that tracker, any
     * dragging on its axis in onTouchEvent.
     */
    public boolean horizontalVelocity = true;
    public boolean verticalVelocity = true;

    //可以禁用掉拦截 touch
    public boolean interceptEnabled = true;

    public void setHorizontalVelocityEnabled(boolean horizontalVelocity) {
        this.horizontalVelocity = horizontalVelocity;
    }

    public void setVerticalVelocityEnabled(boolean verticalVelocity) {
        this.verticalVelocity = verticalVelocity;
    }

    public final void initPaint() {
        //cache
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        }
    }

    public Paint paint;

    /**
     * Raw screen coordinates of the last point used for drag deltas and hit tests.
     */
    public float lastX;
    public float lastY;
    public float downX; //记录按下的点
    public float downY; //记录按下的点

    public VelocityTracker velocityTracker;

    //y轴变化
    public boolean scrollingUp;

    public ZYSheetLayout(Context context) {
        this(context, null);
    }

    public ZYSheetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZYSheetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    //弹窗背景，根据展开的百分比从透明到 dimColor
    public ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /**
     * The background at full show; scrollTo interpolates to it from 0, which is fully transparent.
     */
    public int dimColor = Color.parseColor("#80000000");

    public boolean dismissOnClickOutside = true; //点击蒙层收起，默认打开

    public int shadowHeight = 0; //默认不加阴影
    public int shadowColor = 0;

    public LayoutStatus status = LayoutStatus.Dismiss; //默认弹窗是收起的

    public ZYSheetListener listener;

    public boolean showOnLayout = false; //每次布局高度改变的时候，如果是在 Showing 的话，会执行通过滚动动画的方式，展开到当前最大的高度

    /**
     * The axis of the current gesture or animation; each press clears both, so these defaults and
     * setOrientation hold only until the next touch.
     */
    public boolean horizontal = true; //默认水平滑动收起
    public boolean vertical = true;   //是否开启垂直收起滚动

    /**
     * Set when a gesture locked to one axis started over a child that can scroll on the other
     * axis; either flag stops the sheet from dragging.
     */
    public boolean horizontalConsumed = false;
    public boolean verticalConsumed = false;

    @Override
    public void computeScroll() {
        // Each frame goes through the overridden scrollTo, so clamping, dimming and status changes
        // apply, and invalidate asks for the next frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }

    //draw shadow
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowHeight > 0 && shadowColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            // shadowColor is resolved as a color resource id.
            paint.setColor(ContextCompat.getColor(getContext(), shadowColor));
            // Translating by the scroll offset pins the strip to the bottom of the visible area at
            // any offset.
            int left = getScrollX();
            int top = getScrollY();
            canvas.save();
            canvas.translate(left, top);
            canvas.drawRect(0.0F, canvas.getHeight() - shadowHeight, canvas.getWidth(), canvas.getHeight(), paint);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.invoke(ev);
        }
        // 如果正在执行动画，直接消费掉 touch 事件，Down 的时候停止收起
        if (animating) {
            //拦截了
            if ((status == LayoutStatus.Dismiss || status == LayoutStatus.Dismissing)) {
                // A press during a dismiss animation ends it at once with Dismiss and onDismiss,
                // but the press itself is still consumed.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    // 停止收起事件
                    status = LayoutStatus.Dismiss;
                    if (listener != null) listener.onDismiss();
                    animating = false;
                }
            }
            return true;
        }

        // Any new press while the hosting activity is not active sends the whole gesture to the
        // children; only ACTION_UP or ACTION_CANCEL in onInterceptTouchEvent clears this.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !ActivityState.of(ContextUtils.getActivity(getContext())).isActive()) {
            passThrough = true;
        }

        if (passThrough) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press resets the axis lock and restarts velocity tracking, recycling a
                // tracker left from a gesture that never released.
                horizontal = false;
                vertical = false;
                horizontalConsumed = false;
                verticalConsumed = false;
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                downX = lastX;
                downY = lastY;
                if (horizontalVelocity || verticalVelocity) {
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    velocityTracker = VelocityTracker.obtain();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (ev.getRawX() - lastX);
                int dy = (int) (ev.getRawY() - lastY);
                // Distances count from the press or the last handed-off point until one axis
                // passes touchSlop and beats the other. Example: with touchSlop 8, a move 20 px
                // right and 5 px down locks horizontal unless a child under the finger can scroll
                // that way, which takes the event and leaves the axis unlocked.
                if (!horizontal && !vertical) {
                    //尚未确定滑动方向，按移动距离较大的方向确定
                    if (Math.abs(ev.getRawX() - lastX) > touchSlop && Math.abs(ev.getRawX() - lastX) > Math.abs(ev.getRawY() - lastY)) {
                        lastX = ev.getRawX();
                        lastY = ev.getRawY();
                        //给滚动视图消费掉事件，不给进行滚动
                        if (dx != 0 && canChildScrollX(this, dx)) {
                            return super.dispatchTouchEvent(ev);
                        }
                        horizontal = true;
                        if (canChildScrollY(this, dy)) {
                            horizontalConsumed = true;
                        }
                        break;
                    } else if (Math.abs(ev.getRawY() - lastY) > touchSlop && Math.abs(ev.getRawY() - lastY) > Math.abs(ev.getRawX() - lastX)) {
                        lastX = ev.getRawX();
                        lastY = ev.getRawY();
                        if (dy != 0 && canChildScrollY(this, dy)) {
                            return super.dispatchTouchEvent(ev);
                        }
                        vertical = true;
                        if (canChildScrollX(this, dx)) {
                            verticalConsumed = true;
                        }
                        break;
                    }
                } else {
                    //未滑动且子 View 可以滚动时，交给子 View
                    if (horizontal && dx != 0 && canChildScrollX(this, dx) && getScrollX() == 0) {
                        lastX = ev.getRawX();
                        lastY = ev.getRawY();
                        return super.dispatchTouchEvent(ev);
                    }
                    // After locking, a child still gets moves it can scroll, but only while the
                    // sheet is fully in place: x offset 0, or y offset at maxHeight.
                    if (vertical && dy != 0 && canChildScrollY(this, dy) && getScrollY() >= maxHeight) {
                        lastX = ev.getRawX();
                        lastY = ev.getRawY();
                        return super.dispatchTouchEvent(ev);
                    }
                }
                break;
            default:
                break;
        }
        // Only an unconsumed locked gesture drags the sheet; the event still goes through normal
        // dispatch, where interception takes it from the children.
        if ((horizontal || vertical) && !horizontalConsumed && !verticalConsumed) {
            onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击事件是否在指定View区域内
     */
    public final boolean isTouchInView(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        //获取到的location[0], location[1]就是当前View的坐标。
        int y = location[1];
        int x = location[0];
        // Edges are inclusive, and the test uses lastX and lastY, not the current event.
        if (lastX >= x && lastX <= x + v.getWidth() && lastY >= y && lastY <= y + v.getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * 查询 ScrollView 内部的子 View 是否可以水平滚动
     *
     * @param parent view
     * @param dx     delta x
     * @return true if parent or its child can scroll otherwise false
     */
    public boolean canChildScrollX(View parent, int dx) {
        // Searches depth first, last child first, and recurses only into views under the finger;
        // the root skips the hit test. canScrollHorizontally(-dx) asks whether content can follow
        // the finger, so a move right checks for content hidden on the left.
        if (parent == this || isTouchInView(parent)) {
            if (parent instanceof ViewGroup) {
                final ViewGroup vg = (ViewGroup) parent;
                final int count = vg.getChildCount();
                for (int i = count - 1; i >= 0; i--) {
                    final View child = vg.getChildAt(i);
                    if (child.canScrollHorizontally(-dx) && isTouchInView(child))
                        return true;
                    if (canChildScrollX(child, dx)) return true;
                }
            }
            return parent.canScrollHorizontally(-dx);
        }
        return false;
    }

    /**
     * 查询 ScrollView 内部的子 View 是否可以垂直滚动
     *
     * @param parent view
     * @param dy     delta y
     * @return true if parent or its child can scroll otherwise false
     */
    public boolean canChildScrollY(View parent, int dy) {
        // A zero delta never counts as scrollable; otherwise this mirrors canChildScrollX on the y
        // axis.
        if (dy == 0) {
            return false;
        }
        if (parent == this || isTouchInView(parent)) {
            if (parent instanceof ViewGroup) {
                final ViewGroup vg = (ViewGroup) parent;
                final int count = vg.getChildCount();
                for (int i = count - 1; i >= 0; i--) {
                    final View child = vg.getChildAt(i);
                    if (child.canScrollVertically(-dy) && isTouchInView(child)) return true;
                    if (canChildScrollY(child, dy)) return true;
                }
            }
            return parent.canScrollVertically(-dy);
        }
        return false;
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        // Setting Dismissing first keeps animating set while scrollTo is still at the fully shown
        // end; with no axis locked, as after a tap, the sheet slides down.
        status = LayoutStatus.Dismissing;
        animating = true;

        //用来解决当非滚动视图没有消耗掉事件的时候，执行隐藏动画
        if (!horizontal && !vertical) {
            vertical = true;
        }
        if (vertical) {
            post(new Runnable() {
                @Override
                public void run() {
                    scroller.abortAnimation();
                    // animateVertical takes a distance, so minus the current offset ends at 0.
                    animateVertical(-getScrollY());
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    scroller.abortAnimation();
                    // Passing the current x offset makes the slide end exactly at minus the width.
                    hideHorizontally(getScrollX());
                }
            });
        }
    }


    public boolean pendingShow;

    /**
     * 显示
     */
    public void show() {
        status = LayoutStatus.Showing;
        animating = true;
        // The jump to 0 gives a shown fraction of 0, which clears animating, and forces vertical
        // because status is Showing.
        post(new Runnable() {
            @Override
            public void run() {
                // 初始不显示，等待获取到高度之后，再进行显示
                scrollTo(0, 0);
                post(() -> {
                    animateToMaxHeight();
                });
                // If nothing is measured yet the posted animation moves zero distance, so the next
                // layout starts it instead.
                pendingShow = maxHeight == 0;
            }
        });
    }

    /**
     * With no height it keeps pendingShow for a later layout; otherwise it animates up by
     * maxHeight from the current offset, normally 0.
     */
    public void applyPendingShow() {
        //maxHeight 大于 0 时才执行
        if (maxHeight <= 0) return;
        if (pendingShow) {
            animateVertical(maxHeight);
        }
        pendingShow = false;
    }

    public void setShadow(int shadowHeight, int shadowColor) {
        if (this.shadowHeight == shadowHeight && this.shadowColor == shadowColor) {
            return;
        }

        this.shadowHeight = shadowHeight;
        this.shadowColor = shadowColor;
        if (shadowHeight > 0 && shadowColor > 0) {
            initPaint();
        }
        invalidate();
    }

    public void animateVertical(int finalHeight) {
        post(new Runnable() {
            @Override
            public void run() {
                // finalHeight is a distance, not a target: from offset 600, passing -600 ends at
                // 0.
                scroller.startScroll(getScrollX(), getScrollY(), 0, finalHeight, animDuration);
                ViewUtils.postInvalidateOnAnimation(ZYSheetLayout.this);
            }
        });
    }


    public void hideHorizontally(final int offset) {
        post(new Runnable() {
            @Override
            public void run() {
                // Ends at minus the width from any start: width 1000 and offset -200 give -1000 +
                // 200 = -800.
                scroller.startScroll(getScrollX(), getScrollY(), -getWidth() - offset, 0, animDuration);
                ViewUtils.postInvalidateOnAnimation(ZYSheetLayout.this);
            }
        });
    }

    public final void animateToMaxHeight() {
        // An absolute target that starts at once: from offset 200 with maxHeight 600 it scrolls
        // 400.
        scroller.startScroll(getScrollX(), getScrollY(), 0, maxHeight - getScrollY(), animDuration);
        ViewUtils.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //是否拦截
        if (!interceptEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        //拦截状态，直接返回
        if (passThrough) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                passThrough = false;
            }
            return super.onInterceptTouchEvent(ev);
        }

        // Claiming the gesture sends children ACTION_CANCEL and routes later events to
        // onTouchEvent.
        if ((horizontal || vertical)) return true;
        return false;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        contentView = child;
    }

    //在 contentView 的高度改变的时候，触发重新布局，然后进行滚动动画
    @Override
    public void onLayout(boolean changed, int leftm, int topm, int rightm, int bottomm) {
        // With showOnLayout, a height change while shown jumps straight to the new height, so
        // scrollTo reports onShow again, and one during a running show animation retargets it; any
        // other layout only runs a pending show.
        boolean heightChanged = maxHeight != contentView.getMeasuredHeight();
        maxHeight = contentView.getMeasuredHeight();
        if (showOnLayout && heightChanged && maxHeight > 0 && (status == LayoutStatus.Show || (status == LayoutStatus.Showing && !scroller.isFinished()))) {
            if (status == LayoutStatus.Show) {
                //直接展开
                status = LayoutStatus.Showing;
                scrollTo(0, maxHeight);
            } else {
                animateToMaxHeight();
            }
        } else {
            applyPendingShow();
        }
        // Placed just below this layout's bottom edge, so the content shows only as the y offset
        // grows.
        contentView.layout(leftm, getMeasuredHeight(), contentView.getMeasuredWidth() + leftm, getMeasuredHeight() + maxHeight);
    }


    public final boolean isTransitioning() {
        return status == LayoutStatus.Showing || status == LayoutStatus.Dismissing;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (listener != null) {
            // The listener gets the requested offsets before clamping.
            listener.onScroll(x, y);
        }

        // The shown fraction: 1 is fully shown and 0 hidden; -1 means no axis, and then the scroll
        // is ignored.
        float p = -1;

        if (!horizontal && !vertical && isTransitioning()) {
            vertical = true;
        }
        if (vertical) {
            //最大滚动到 maxHeight
            if (y > maxHeight) y = maxHeight;
            if (y < 0) y = 0;
            // Example: maxHeight 600 and y 300 give p 0.5, halfway from transparent to dimColor.
            // scrollingUp records whether the offset last grew, for settleVertical.
            p = y * 1.0f / maxHeight;

            if (y > getScrollY()) {
                scrollingUp = true;
            } else if (y < getScrollY()) {
                scrollingUp = false;
            }
        } else if (horizontal) {
            // Width 1000 and x -250 give p 0.75.
            if (x < -getWidth()) x = -getWidth();
            if (x > 0) x = 0;
            //取 x 的负数当成偏移量
            p = 1 - Math.abs(x) * 1.0f / (getWidth());
        }

        // At the shown end during a dismiss, animating stays set, because that is where the
        // dismiss starts.
        if (p == 0 || (p == 1 && status != LayoutStatus.Dismissing)) {
            animating = false;
        }
        if (p != -1) {
            setBackgroundColor((int) colorEvaluator.evaluate(p, 0, dimColor));

            if (listener != null) {
                // Status reaches Dismiss or Show only here and only with a listener set, so the
                // starting end of each animation fires no callback.
                if (p == 0 && status != LayoutStatus.Dismiss && status != LayoutStatus.Showing) {
                    status = LayoutStatus.Dismiss;
                    listener.onDismiss();
                    animating = false;
                } else if (p == 1 && status != LayoutStatus.Show && status != LayoutStatus.Dismissing) {
                    status = LayoutStatus.Show;
                    listener.onShow();
                    animating = false;
                }
            }
            super.scrollTo(x, y);
        }
    }

    public void setDimColor(int color) {
        this.dimColor = color;
    }

    public void setDismissClickOutSide(boolean dismiss) {
        this.dismissOnClickOutside = dismiss;
    }

    public void setInterceptTouchEvent(boolean intercepted) {
        this.interceptEnabled = intercepted;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setOrientation(boolean vertical) {
        this.vertical = vertical;
        this.horizontal = !vertical;
    }

    public void setZYSheetListener(ZYSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                downX = lastX;
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger right makes the x offset more negative, sliding the sheet
                // right; the last point moves only on a non-zero dx, so sub-pixel moves add up.
                if (horizontal) {
                    if (horizontalVelocity && velocityTracker != null) {
                        velocityTracker.addMovement(event);
                        //1000ms 算出的速度
                        velocityTracker.computeCurrentVelocity(1000);
                        int dx = (int) (event.getRawX() - lastX);
                        if (dx != 0) {
                            scrollTo(getScrollX() - dx, getScrollY());
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                        }
                    }
                } else if (vertical) { //default vertical = true
                    // 滚动
                    if (verticalVelocity && velocityTracker != null) {
                        velocityTracker.addMovement(event);
                        //1000ms 算出的速度
                        velocityTracker.computeCurrentVelocity(1000);
                        int dy = (int) (event.getRawY() - lastY);
                        scrollTo(getScrollX(), getScrollY() - dy);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                /*
                 * 手指抬起的位置不在 contentView 区域内，且移动距离小于 touchSlop 时，视为点击了外部
                 */
                Rect elementRect = new Rect();
                contentView.getGlobalVisibleRect(elementRect);
                // A release outside the visible content within touchSlop of the press counts as a
                // tap outside.
                if (!isPointInRect(event.getRawX(), event.getRawY(), elementRect)) {
                    // 判断是否是点击
                    double distance = Math.sqrt(Math.pow(event.getRawX() - downX, 2) + Math.pow(event.getRawY() - downY, 2));
                    if ((float) distance < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        performClick();
                    }
                }

                //如果是竖向滚动
                //速度收起
                if (verticalVelocity && velocityTracker != null && vertical) {
                    // 正数
                    float v = velocityTracker.getYVelocity();
                    // A downward fling faster than 1500 px per second dismisses; any other release
                    // settles by distance.
                    if (v > 1500) {
                        dismiss();
                    } else {
                        settleVertical();
                    }
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                } else if (horizontalVelocity && velocityTracker != null && horizontal) {
                    float xVelocity = velocityTracker.getXVelocity();
                    FrodoInsight.logger.log("ZySheetLayout", "xVelocity = " + xVelocity);
                    // A horizontal release always settles by distance; the velocity is only
                    // logged.
                    settleHorizontal();
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Reports events as consumed only while dismissOnClickOutside is set.
        return dismissOnClickOutside;
    }

    public final void settleHorizontal() {
        if (horizontal) {
            int width = getWidth() / 3;
            animating = true;
            // Past a third of the width the sheet leaves, otherwise it returns to 0. Width 900:
            // offset -400 beats 300, so it scrolls -(-400 + 900) = -500 to -900.
            int over = Math.abs(getScrollX()) > width ? getWidth() : 0;
            scroller.startScroll(getScrollX(), getScrollY(), -(getScrollX() + over), 0, animDuration);
            ViewUtils.postInvalidateOnAnimation(this);
        }
    }

    public final void settleVertical() {
        if (vertical) {
            // The threshold follows the last direction: with maxHeight 600 it is 200 after moving
            // up and 400 after moving down, so offset 300 opens or closes.
            int max = scrollingUp ? maxHeight : maxHeight * 2;
            int mh = max / 3;
            animating = true;
            int over = getScrollY() > mh ? maxHeight : 0;
            scroller.startScroll(getScrollX(), getScrollY(), 0, over - getScrollY(), animDuration);
            ViewUtils.postInvalidateOnAnimation(this);
        }
    }

    public boolean isPointInRect(float x, float y, Rect rect) {
        return x >= rect.left && x <= rect.right &&
                y >= rect.top && y <= rect.bottom;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //恢复
        scrollingUp = false;
        setTranslationY(0);
    }

}
