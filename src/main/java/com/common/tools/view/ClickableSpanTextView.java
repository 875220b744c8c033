/*
 * Text view that feeds every touch to a GestureDetector and sorts gestures into tap, double tap
 * and long press. A tap first looks for clickable spans under the finger through getClickSpansAt
 * and clicks the first one found; only when none is found does the stored click listener run. Span
 * types come from getClickSpan and can be narrowed by spanFilter, and spans without the ClickSpan
 * type are wrapped through toClickSpan. With a double-click listener set, a tap is held back until
 * the detector confirms it was not the start of a double tap.
 */
package com.common.tools.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cynoza.skinsupport.SCTextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

import unnamed.ClickSpan;
import unnamed.ClickSpanDefaults;

public class ClickableSpanTextView extends SCTextView {

    /**
     * When set, spans it rejects are skipped in getClickSpansAt; when null, every found span is
     * kept.
     */
    public SpanFilter spanFilter;
    //OnClickListener点击事件
    public View.OnClickListener clickListener;
    public OnLongClickListener longClickListener;
    public DoubleClickListener doubleClickListener;


    public final void fireLongClick() {
        if (longClickListener != null) {
            longClickListener.onLongClick(this);
        }
    }

    public final void fireDoubleClick() {
        if (doubleClickListener != null) {
            doubleClickListener.onDoubleClick(this);
        }
    }

    public final boolean hasDoubleClickListener() {
        return doubleClickListener != null;
    }

    public final boolean noDoubleClickListener() {
        return !hasDoubleClickListener();
    }


    public void setSpanClickController(SpanFilter controller) {
        this.spanFilter = controller;
    }


    /**
     * Wraps any object with a public onClick(View) method by reflection; returns null for a null
     * object or one without that method. Exceptions from the reflective call are printed, not
     * rethrown.
     */
    public static ClickSpan toClickSpan(final Object object) {
        if (object == null) {
            return null;
        }
        try {
            final Method method = object.getClass().getMethod("onClick", View.class);
            return new ClickSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        method.invoke(object, widget);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean isClickEnabled() {
                    return ClickSpanDefaults.isClickEnabled(this);
                }
            };
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Nullable
    public final List<ClickSpan> getClickSpansAt(MotionEvent event) {
        try {
            // These four steps turn view coordinates into layout coordinates. For example, a touch
            // at x=50 with paddingLeft 10 and scrollX 0 gives layout x=40.
            int x = (int) event.getX() - getPaddingLeft();
            int y = (int) event.getY() - getPaddingTop();
            x += getScrollX();
            y += getScrollY();
            Layout layout = getLayout();
            if (layout == null) {
                return null;
            }

            if (layout.getText() instanceof Spanned) {
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                float offsetRight = layout.getLineRight(line);
                // A touch right of the line's last glyph returns null, so a tap in empty space
                // after a short line does not hit a span on its last character.
                if (offset > getText().length() || x > offsetRight) {
                    return null;
                }

                // getOffsetForHorizontal returns the nearest character boundary. If a character
                // spans x 30 to 40 and the touch is at 37, it returns the boundary at 40; that is
                // right of x, so offset steps back to the character under the finger.
                float offsetLeft = layout.getPrimaryHorizontal(offset);
                if (offsetLeft > x) {
                    offset--;
                }
                List<ClickSpan> retList = new LinkedList<>();
                List<Class> clickSpans = getClickSpan();

                for (Class aClass : clickSpans) {
                    // The range offset to offset+1 matches spans covering that single character.
                    Object[] spans = ((Spanned) layout.getText()).getSpans(offset, offset + 1, aClass);
                    if (spans == null) {
                        continue;
                    }
                    for (Object span : spans) {
                        if (spanFilter != null && !spanFilter.accept(span)) {
                            continue;
                        }
                        if (span instanceof ClickSpan) {
                            if (((ClickSpan) span).isClickEnabled()) {
                                retList.add((ClickSpan) span);
                            }
                        } else {
                            // Spans that are not ClickSpan, such as a plain ClickableSpan, go
                            // through toClickSpan; those without onClick(View) yield null and are
                            // dropped.
                            ClickSpan clickSpan = toClickSpan(span);
                            if (clickSpan != null) {
                                retList.add(clickSpan);
                            }
                        }
                    }
                }
                // An empty list means the touch hit text but no accepted span. Null means there
                // was no layout, the text was not Spanned, the touch fell outside the text, or an
                // exception was thrown.
                return retList;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置点击事件
     *
     * @param listener 暴露的点击事件回调
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is stored, not handed to View, so it runs only through fireClick when a tap
        // hits no span.
        this.clickListener = listener;
    }


    @Override
    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }


    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    //手动触发点击事件
    public void fireClick() {
        if (this.clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /**
     * List order sets search order, so dispatchClick clicks a ClickableSpan match ahead of one
     * found under ClickSpan.
     */
    public List<Class> getClickSpan() {
        List<Class> clickSpan = new ArrayList<>();
        clickSpan.add(ClickableSpan.class);
        clickSpan.add(ClickSpan.class);
        return clickSpan;
    }

    public GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            super.onSingleTapUp(motionEvent);
            // With no double-click listener, a tap is dispatched as soon as the finger lifts.
            // Otherwise onSingleTapConfirmed dispatches it, which the detector sends only after
            // the double-tap window passes, so a double tap does not also click.
            if (noDoubleClickListener()) {
                dispatchClick(motionEvent);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            super.onLongPress(motionEvent);
            fireLongClick();
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            fireDoubleClick();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            super.onSingleTapConfirmed(e);
            if (!noDoubleClickListener()) {
                dispatchClick(e);
            }
            return true;
        }

        private void dispatchClick(MotionEvent event) {
            try {
                List<ClickSpan> spans = getClickSpansAt(event);
                //当队列中第一个span不为空时,触发span的点击,剩余span不再派发
                if (spans != null && !spans.isEmpty()) {
                    spans.get(0).onClick(ClickableSpanTextView.this);
                    return;
                }
                fireClick();
            } catch (Throwable handled) {
            }

        }
    });

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public interface SpanFilter {
        boolean accept(Object span);
    }

    public interface DoubleClickListener {
        void onDoubleClick(View v);
    }

    /**
     * 监听事件调起 需要处理点击,双击,长按消息的分发问题
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector and is reported as consumed. The base class's own touch
        // handling is never called.
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
