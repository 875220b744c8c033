/*
 * A ViewPager that can be locked against swiping, ignores presses that start near its bottom edge,
 * and reports each intercepted event to an optional TouchListener. Both touch methods pass through
 * the same gates in order: empty pager, scrollEnabled, swipeEnabled, bottom edge, and only then
 * the superclass. IllegalArgumentException and ArrayIndexOutOfBoundsException from the superclass
 * are printed and turned into false. setAdapter swallows any Throwable from the superclass.
 */
package com.cynoza.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 捕获触摸事件及setAdapter中的异常，防止崩溃
 */
public class TBViewPager extends ViewPager {
	
	//是否允许滑动，默认为可以
	public boolean scrollEnabled = true;
	/**
	 * Height of the bottom zone in pixels. With height 1000 and offset 100, a down event at y 950
	 * gives 1050 > 1000 and is ignored.
	 */
	public int edgeOffset;
	public TouchListener touchListener;

	public interface TouchListener {
		void onTouch(MotionEvent ev);
	}

	public TBViewPager(Context context) {
		super(context);
	}

	public TBViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final boolean isBottomEdgeTouch(MotionEvent event) {
		return event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getY()
				+ edgeOffset> getHeight();
	}

	/**
	 * Reporting false while locked keeps parents and children from treating the pager as
	 * horizontally scrollable.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		return scrollEnabled && super.canScrollHorizontally(direction);
	}

	public boolean swipeEnabled = true;
	/**
	 * Reset on each down event. The first move after it is never intercepted, so children see one
	 * move before the pager can take over the gesture.
	 */
	public boolean moveHandled = false;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (touchListener != null) {
			// The listener sees every event, even ones the gates below reject.
			touchListener.onTouch(event);
		}
		// Returns early only when both hold: current item at most 0 and no child views.
		if (getCurrentItem() <= 0 && getChildCount() <= 0 ) {
			return false;
		}
		if (!scrollEnabled){
			return false;
		}
		if (swipeEnabled){
			if (isBottomEdgeTouch(event)) {
				return false;
			}
			try {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN){
					moveHandled = false;
				}
				else if(action == MotionEvent.ACTION_MOVE && !moveHandled){
					moveHandled = true;
					return false;
				}
				return super.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException ignored){
				ignored.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException ignored){
				ignored.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCurrentItem() <= 0 && getChildCount() <= 0 ) {
			return false;
		}
		if (!scrollEnabled){
			return false;
		}
		if (swipeEnabled){
			if (isBottomEdgeTouch(event)) {
				return false;
			}
			try {
				return super.onTouchEvent(event);
			} catch (IllegalArgumentException ignored){
				ignored.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException ignored){
				ignored.printStackTrace();
			}
		}
		return false;
	}

	public boolean activityCheckEnabled = true;

	@Override
	public void setAdapter(PagerAdapter adapter) {
		try {
			super.setAdapter(adapter);
			
			Context context = getContext();
			if (activityCheckEnabled) {
				boolean isActivity = context instanceof Activity;
			}
		} catch (Throwable e) {
		}
	}

	public void setTouchListener(TouchListener touchListener) {
		this.touchListener = touchListener;
	}
}
