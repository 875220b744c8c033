/*
 * Shows text where a tap on a span runs that span's click instead of the view's click listener.
 * Every touch goes into one GestureDetector. A confirmed single tap maps the touch point to a
 * character offset through the text Layout, collects the spans of the getClickSpan classes that
 * the optional filter accepts, and clicks the first one. When no span is hit, the tap falls back
 * to the stored click listener. Double taps and long presses go only to the stored listeners,
 * which the overridden setters keep in fields instead of handing them to View.
 */
package com.live.voicebar.widget.expand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.melbezo.frodo.insight.FrodoInsight;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

import unnamed.SpanClickTarget;

/**
 * 该TextView的目的：实现点击的文字尽量实现span的逻辑，需要继承ClickableSpan
 */
public class ClickableSpanTextView2 extends AppCompatTextView {

    /**
     * Return false to skip a span during hit testing; if every span at the tap is skipped, the tap
     * goes to the plain click listener.
     */
    public interface SpanClickFilter {
        boolean accept(Object span);
    }

    public interface DoubleClickListener {
        void onDoubleClick(View view);
    }

    public SpanClickFilter spanClickFilter;

    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public DoubleClickListener doubleClickListener;

    public ClickableSpanTextView2(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * Span classes searched on each tap, in this order; the order decides which span wins, since
     * only the first collected target is clicked.
     */
    public List<Class> getClickSpan() {
        List<Class> clickSpanClass = new ArrayList<>();
        clickSpanClass.add(ClickableSpan.class);
        clickSpanClass.add(SpanClickTarget.class);
        return clickSpanClass;
    }

    /**
     * Field initializers run after the super constructor, so getContext() is already available
     * here.
     */
    public final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            dispatchDoubleClick();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            dispatchLongClick();
        }

        // Fires only after the double-tap timeout passes with no second tap, so a double tap never
        // also clicks a span.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // 注意 这里使用 onSingleTapUp
            super.onSingleTapUp(e);
            List<SpanClickTarget> clickSpanList = findClickSpans(e);
            if(clickSpanList == null || clickSpanList.isEmpty()) {
                dispatchClick();
                return true;
            }
            // Only the first target is clicked even when spans overlap.
            for(SpanClickTarget span: clickSpanList) {
                span.onClick(ClickableSpanTextView2.this);
                break;
            }
            return true;
        }
    });

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored and true is returned so the view receives the whole
        // gesture; View's own click handling never runs, so clicks are dispatched from the gesture
        // callbacks.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        longClickListener = l;
    }

    public void setOnDoubleClickListener(DoubleClickListener l) {
        doubleClickListener = l;
    }

    public void setSpanClickController(SpanClickFilter filter) {
        this.spanClickFilter = filter;
    }

    /**
     * Returns null when there is no Layout, the text is not Spanned, the touch lies past its
     * line's end, or an exception occurs; otherwise returns a list that may be empty.
     */
    @Nullable
    public final List<SpanClickTarget> findClickSpans(MotionEvent event) {
        try {
            // Turns view coordinates into layout coordinates; e.g. getX 100 with left padding 16
            // and no scroll gives x 84.
            int x = (int) event.getX() - getPaddingLeft();
            int y = (int) event.getY() - getPaddingTop();
            x += getScrollX();
            y += getScrollY();
            Layout layout = getLayout();
            if(layout != null && layout.getText() instanceof Spanned) {

                int line = layout.getLineForVertical(y);
                int xOffset = layout.getOffsetForHorizontal(line, x);
                float lineRight = layout.getLineRight(line);
                // A tap to the right of a line maps to that line's end offset, so it is rejected
                // here to stop empty space from hitting a span that ends the line.
                if(xOffset > getText().length() || x > lineRight) {
                    return null;
                }
                // The lookup spans from the cursor position left of the tap to the tap offset, so
                // a span covering the tapped character matches.
                int xOffsetLeft = layout.getOffsetToLeftOf(xOffset);
                List<Class> clickableSpanClassList = getClickSpan();
                List<SpanClickTarget> clickSpanList = new LinkedList<>();
                // 获取点击的span()
                for(Class c: clickableSpanClassList) {
                    Object[] spans = ((Spanned) layout.getText()).getSpans(xOffsetLeft, xOffset, c);
                    if(spans == null) { continue; }
                    for(Object span : spans) {

                        if(spanClickFilter != null && !spanClickFilter.accept(span)) {
                            continue;
                        }

                        // Plain ClickableSpan objects go through the reflective wrapper; a span
                        // matching both classes is collected once per class pass.
                        if(span instanceof SpanClickTarget) {
                            clickSpanList.add((SpanClickTarget) span);
                        } else {
                            SpanClickTarget target = wrapClickTarget(span);
                            if(target != null) {
                                clickSpanList.add(target);
                            }
                        }
                    }

                }
                return clickSpanList;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            FrodoInsight.logger.logException("ClickableSpanTextView", t);
        }
        return null;
    }

    public void dispatchDoubleClick() {
        if (doubleClickListener != null) {
            doubleClickListener.onDoubleClick(this);
        }
    }

    public void dispatchLongClick() {
        if(longClickListener != null) {
            longClickListener.onLongClick(this);
        }
    }

    public void dispatchClick() {
        if(clickListener != null) {
            clickListener.onClick(this);
        }
    }

    // 通过反射包装带有 onClick(View) 方法的 span
    public static SpanClickTarget wrapClickTarget(Object o) {
        // getMethod finds only public methods, inherited ones included, so any ClickableSpan
        // qualifies through its public onClick(View); other objects without one yield null.
        if(o == null) {return null; }
        try {
            Method method = o.getClass().getMethod("onClick", View.class);
            return new SpanClickTarget() {
                @Override
                public void onClick(View view) {
                    invokeClickMethod(method, o, view);
                }
            };
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Failures are printed and swallowed, including exceptions thrown by the span's own onClick,
     * which arrive wrapped in InvocationTargetException.
     */
    public static void invokeClickMethod(Method method, Object target, View view) {
        try {
            method.invoke(target, view);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

}
