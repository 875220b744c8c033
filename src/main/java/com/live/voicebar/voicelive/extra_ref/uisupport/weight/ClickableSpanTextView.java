/*
 * Routes every touch on a text view through one gesture detector, so that a tap lands either on a
 * clickable span under the finger or on the view's own click listener. It also reports double taps
 * and long presses to listeners stored in fields, because the standard click and long-click
 * setters are overridden to only store their listeners. Tap handling depends on whether a
 * double-click listener is set. Span lookup maps the touch point to a character offset in the
 * layout, filters the spans there and wraps plain ClickableSpans into ClickSpan objects.
 */
package com.live.voicebar.voicelive.extra_ref.uisupport.weight;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

import unnamed.ClickSpan;
import unnamed.ClickSpanDefaults;
import unnamed.SafeRunner;

public class ClickableSpanTextView extends AppCompatTextView {

    /**
     * The detector receives every event from onTouchEvent. The callbacks below decide between
     * click, double click and long press, and the outcome depends on doubleClickListener.
     */
    public GestureDetector gestureDetector = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                // With no double-click listener the click fires on finger-up, without waiting out
                // the double-tap timeout, so each tap of a quick pair is reported as its own
                // click.
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    super.onSingleTapUp(event);
                    if (isDoubleClickDisabled()) {
                        confirmClick(event);
                    }
                    return true;
                }

                // With a double-click listener the click waits until the detector confirms no
                // second tap followed, so the first half of a double tap does not also count as a
                // click.
                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {
                    super.onSingleTapConfirmed(event);
                    if (!isDoubleClickDisabled()) {
                        confirmClick(event);
                    }
                    return true;
                }

                // Calls dispatchDoubleClick in both modes; with no listener set that call does
                // nothing.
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

                // Only the first matching span receives the tap; the view's click listener runs
                // only when no span was found.
                public final void confirmClick(MotionEvent event) {
                    SafeRunner.run(() -> {
                        List<ClickSpan> singleClickSpans = findClickableSpans(event);
                        // A null list comes from a failed lookup or a touch outside the text, and
                        // an empty one from no accepted span; both fall back to the view click.
                        if (singleClickSpans == null || singleClickSpans.isEmpty()) {
                            dispatchClick();
                        } else {
                            singleClickSpans.get(0).onClick(ClickableSpanTextView.this);
                        }
                        return null;
                    }, e -> null, false);
                }

            });
    /**
     * Whether this is null switches between immediate and confirmed single taps.
     */
    public ClickableSpanTextView.DoubleClickListener doubleClickListener;
    /**
     * When null, every span found under the touch is accepted.
     */
    public SpanFilter spanFilter;
    /**
     * Stored here instead of passed to the superclass, so the platform's own click handling never
     * sees it; only dispatchClick calls it.
     */
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps the view clickable even though onTouchEvent consumes every event itself.
        setClickable(true);
    }

    /**
     * The span types queried at the touch offset, in this order, which sets the order of the
     * returned list.
     */
    public List<Class> getClickSpan() {
        List<Class> res = new ArrayList<>();
        res.add(ClickableSpan.class);
        res.add(ClickSpan.class);
        return res;
    }

    /**
     * Returns true for every event so the detector sees the whole gesture, and the superclass
     * touch handling (text selection, movement methods) never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        longClickListener = l;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public void setOnDoubleClickListener(ClickableSpanTextView.DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setSpanClickController(SpanFilter spanFilter) {
        this.spanFilter = spanFilter;
    }

    public final boolean hasDoubleClickListener() {
        return doubleClickListener != null;
    }

    public final boolean isDoubleClickDisabled() {
        return !hasDoubleClickListener();
    }

    /**
     * Returns null when there is no layout, the text is not Spanned, the touch is past the end of
     * its line or below it, or anything throws; otherwise returns the spans covering the single
     * character under the touch.
     */
    @Nullable
    public final List<ClickSpan> findClickableSpans(MotionEvent event) {
        try {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates, e.g. touch x=120 with
            // paddingLeft=20 and scrollX=0 gives x=100.
            x -= getPaddingLeft();
            y -= getPaddingTop();

            x += getScrollX();
            y += getScrollY();
            Layout layout = getLayout();
            if (layout == null || !(layout.getText() instanceof Spanned)) {
                return null;
            }
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            float lineWidth = layout.getLineRight(line); // get actual width of the line.
            // getOffsetForHorizontal snaps to the nearest offset even past the end of a short
            // line, so taps in the blank space right of the text are rejected here.
            if (offset > this.getText().length() || (x > lineWidth) || y > layout.getLineBottom(line)) {
                return null;
            }

            // The nearest boundary may lie after the tapped character. If a character spans 90 to
            // 110 and x=105, the offset snaps to 110, and stepping back selects the character that
            // starts at 90.
            if (layout.getPrimaryHorizontal(offset) > x) {
                offset--;
            }
            List<ClickSpan> spans = new LinkedList<>();
            for (Class target : getClickSpan()) {
                Object[] portSpans = ((Spanned) (layout.getText())).getSpans(offset, offset + 1, target);
                if (portSpans == null) {
                    continue;
                }
                for (Object o : portSpans) {
                    // ClickSpan instances count only while isClickEnabled is true; other types get
                    // a reflective wrapper and are skipped if it can't be built.
                    if (this.spanFilter == null || this.spanFilter.accept(o)) {
                        if (o instanceof ClickSpan) {
                            if (((ClickSpan) o).isClickEnabled()) {
                                spans.add((ClickSpan) o);
                            }
                        } else {
                            ClickSpan autoWrap = wrapClickListener(o);
                            if (autoWrap != null) {
                                spans.add(autoWrap);
                            }
                        }
                    }
                }
            }
            return spans;
        } catch (Throwable ee) {
            ee.printStackTrace();
            return null;
        }
    }

    public final void dispatchDoubleClick() {
        if (doubleClickListener != null) {
            doubleClickListener.onDoubleClick(this);
        }
    }

    public void dispatchClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    public final void dispatchLongClick() {
        if (longClickListener != null) {
            longClickListener.onLongClick(this);
        }
    }

    /**
     * Builds a ClickSpan that calls the target's public onClick(View) by reflection. Returns null
     * for a null target or one without that method.
     */
    public static ClickSpan wrapClickListener(Object target) {
        if (target == null) {
            return null;
        }
        try {
            final Method clickMethod = target.getClass().getMethod("onClick", View.class);
            return new ClickSpan() {
                @Override
                public void onClick(View view) {
                    // Exceptions from the reflective call are printed and swallowed, so a failing
                    // span click never reaches the gesture callback.
                    try {
                        clickMethod.invoke(target, view);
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
            return null;
        }
    }


    public interface DoubleClickListener {
        void onDoubleClick(View view);
    }

    /**
     * Lets callers veto individual spans before they are considered clickable.
     */
    public interface SpanFilter {
        boolean accept(Object span);
    }
}
