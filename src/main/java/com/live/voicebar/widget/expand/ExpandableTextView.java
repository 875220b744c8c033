/*
 * Shows long text cut to a set number of lines, with an expand label placed right after the cut
 * and, once expanded, a collapse label after the last line. A RelativeLayout holds the content
 * view and the two labels; both labels are bottom-aligned to the content and moved sideways
 * through their left margin. setText stores the full text and registers a one-shot pre-draw
 * listener. Once the content is laid out, that listener truncates the text and places the expand
 * label, or when expanded places the collapse label. toggleExpand flips the expanded flag, resets
 * the content and requests layout, and onMeasure then applies the matching line limit.
 */
package com.live.voicebar.widget.expand;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlavio.mojito.R;

import java.util.HashMap;

import androidx.core.content.ContextCompat;
import unnamed.ExpandContentTextView;

/**
 * 可折叠文字, 超过指定行数，会自动折叠
 */
public class ExpandableTextView extends RelativeLayout {

    private static final String DEFAULT_EXPAND = " ...[查看全文]";         // 默认展开文字
    private static final String DEFAULT_UNEXPAND = "   收起";          // 默认收起文字
    private static final int DEFAULT_TEXT_COLOR = R.color.CT_M;          // 默认文字颜色
    private static final int DEFAULT_TOGGLE_COLOR = R.color.CT_3;        // 默认收起或展开颜色
    /**
     * Collapsed text keeps at most this many lines unless setMaxCollapsedLines changes the limit
     * before the text is set.
     */
    private static final int DEFAULT_MAX_COLLAPSED_LINES = 8;


    // views
    public ExpandContentTextView contentView;
    /**
     * Separate sibling views drawn over the content, not part of its text, so taps on them never
     * reach the content's span handling.
     */
    public TextView expandToggleView, unExpandToggleView;

    /**
     * realSequence holds the full text given to setText; toggleExpand restores the content from
     * it.
     */
    public CharSequence realSequence; // 原文
    /**
     * The text the pre-draw pass last put into the content view, whether truncated or not.
     */
    public CharSequence shortSequence; // 折叠后文字
    /**
     * When both are set, toggleExpand stores the new expanded value under stateKey.
     */
    public HashMap<Long, Boolean> expandStates;
    public Long stateKey;

    public interface ExpandListener {
        void onExpandChanged(boolean expanded);

        void onContentClick();

        void onContentLongClick();

        void onNonExpandableTap();
    }

    public ExpandListener expandListener;

    public String expandText = DEFAULT_EXPAND;
    public String unExpandText = DEFAULT_UNEXPAND;
    /**
     * Width in pixels of whichever label the last pre-draw pass positioned.
     */
    public int ellipsisWidth;// 省略号的宽度
    /**
     * Line limit while expanded; the default leaves expanded text unbounded.
     */
    public int maxLines = Integer.MAX_VALUE;
    public int textColorRes = DEFAULT_TEXT_COLOR;
    public int toggleColorRes = DEFAULT_TOGGLE_COLOR;

    // auto ellipsize if exceed maxCollapsedLines lines
    public int maxCollapsedLines = DEFAULT_MAX_COLLAPSED_LINES;
    public boolean expandable = true; // 是否支持文字被折叠
    /**
     * Read by onMeasure to pick the line limit and by the pre-draw listener to pick its branch.
     */
    public boolean expanded = false;
    public float letterSpacing = 0;
    public boolean ellipsized = false; // internal state, is text really being shortened
    public boolean unExpandTextVisible = true;// 是否显示收起按钮
    /**
     * Runs before the content is next drawn, once per registration, and does its work only when
     * the content already has a Layout.
     */
    public ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            try {
                // 确保只执行一次
                contentView.getViewTreeObserver()
                        .removeOnPreDrawListener(preDrawListener);

                Layout layout = contentView.getLayout();
                // Collapsed case: text is cut only when it runs longer than maxCollapsedLines and
                // is not expanded.
                if (layout != null
                        && layout.getLineCount() > maxCollapsedLines
                        && !expanded) {
                    ellipsized = true;
                    // 获取省略号的宽度
                    ellipsisWidth = expandToggleView.getMeasuredWidth();
                    // The label is usually GONE and unmeasured at this point, giving 0, so the
                    // code measures its text and rounds instead; e.g. 83.4 px becomes 83.
                    if (ellipsisWidth == 0) {
                        ellipsisWidth = (int) (expandToggleView.getPaint().measureText(expandToggleView.getText().toString()) + 0.5f);
                    }
                    float lastLineWidth = layout.getLineWidth(maxCollapsedLines - 1);
                    int testWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                    // getLineEnd points past the kept line's last character, so subtracting one
                    // also drops that final character from the cut.
                    int endOffset = layout.getLineEnd(maxCollapsedLines - 1) - 1;
                    if (layout.getWidth() <= ellipsisWidth) {
                        setToggleMarginLeft((int) (layout.getLineWidth(maxCollapsedLines - 1)));
                    } else if(lastLineWidth > testWidth - ellipsisWidth) {
                        endOffset = layout.getOffsetForHorizontal(maxCollapsedLines - 1, testWidth - ellipsisWidth);
                        setToggleMarginLeft(testWidth - ellipsisWidth);
                    } else {
                        setToggleMarginLeft((int) (layout.getLineWidth(maxCollapsedLines - 1)));
                    }
                    // Setting the shorter text lays the content out again; the listener was
                    // removed first, so this does not re-enter it.
                    shortSequence = contentView.getText().subSequence(0, endOffset);
                    contentView.setText(shortSequence, TextView.BufferType.SPANNABLE);
                    expandToggleView.setVisibility(View.VISIBLE);
                    unExpandToggleView.setVisibility(View.GONE);
                }
                else if((ellipsized || expanded) && unExpandTextVisible && layout.getLineCount() > maxCollapsedLines){
                    // 获取省略号的宽度
                    ellipsisWidth = unExpandToggleView.getMeasuredWidth();

                    if(ellipsisWidth == 0) {
                        ellipsisWidth = (int) (unExpandToggleView.getPaint().measureText(unExpandToggleView.getText().toString()) + 0.5f);
                    }

                    float lastLineWidth = layout.getLineWidth(layout.getLineCount() - 1);
                    int testWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - ellipsisWidth;
                    // There is no room for the collapse button after the last line, so a newline
                    // pushes the button onto its own line. The string concatenation drops any
                    // spans. The new last line is empty, so it ends at the text length and has
                    // no width.
                    int endOffset;
                    int unExpandMarginLeft;
                    if(lastLineWidth > testWidth) {
                        contentView.setText(contentView.getText() + "\n");
                        endOffset = contentView.getText().length();
                        unExpandMarginLeft = 0;
                    } else {
                        // The last line ends at the text length, so this keeps the whole text and
                        // only reapplies it as SPANNABLE.
                        endOffset = layout.getLineEnd(layout.getLineCount() - 1);
                        unExpandMarginLeft = (int) layout.getLineWidth(layout.getLineCount() - 1);
                    }

                    // The collapse label goes after the last line's width, or at 0 on the new
                    // empty line.
                    setUnExpandToggleMarginLeft(unExpandMarginLeft);
                    shortSequence = contentView.getText().subSequence(0, endOffset);
                    contentView.setText(shortSequence, TextView.BufferType.SPANNABLE);
                    unExpandToggleView.setVisibility(View.VISIBLE);
                    expandToggleView.setVisibility(View.GONE);
                }
            } catch (Throwable t) {
                // Errors are only printed, so the labels and text stay as they were; returning
                // true lets the draw go ahead.
                t.printStackTrace();
            }

            return true;
        }
    };

    public CharSequence getRealSequence() {
        return realSequence;
    }

    public CharSequence getShortSequence() {
        return shortSequence;
    }

    public ExpandableTextView(Context context) {
        super(context);
        initViews();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Scales by display density; e.g. 3 dp at density 3 gives 9 px.
     */
    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Called from each constructor; both labels' ALIGN_BOTTOM rules find the content through the
     * id set here.
     */
    public final void initViews() {
        // content view
        contentView = new ExpandContentTextView(getContext());
        contentView.setIncludeFontPadding(false);
        contentView.setId(R.id.expand_content_view);

        // dispatch clicks on this textview
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(expandListener != null) {
                    // Content taps within 800 ms of a toggle through the expand label are dropped;
                    // e.g. a toggle at t=1000 and a tap at t=1500 gives 500 < 800, so
                    // onContentClick is skipped.
                    if (System.currentTimeMillis() - lastToggleTime >= 800) {
                        expandListener.onContentClick();
                    }
                }
            }
        });

        contentView.setOnDoubleClickListener(view -> {
            handleDoubleClick(view);
        });

        contentView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // When collapsing is disabled, a long press is reported as a content click rather
                // than a long click.
                if(!expandable) {
                    if(expandListener != null) {
                        expandListener.onContentClick();
                    }
                    return true;
                }
                if(expandListener != null) {
                    expandListener.onContentLongClick();
                }
                return true;
            }
        });

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(ALIGN_PARENT_START);

        addView(contentView, layoutParams);

        // toggle view
        expandToggleView = new TextView(getContext());
        expandToggleView.setIncludeFontPadding(false);
        expandToggleView.setTextColor(ContextCompat.getColor(getContext(), R.color.CT_3));

        int color = ContextCompat.getColor(getContext(), R.color.CT_3);
        SpannableStringBuilder sb = new SpannableStringBuilder(expandText);
        ForegroundColorSpan boldSpan = new ForegroundColorSpan(color);
        // Colors the last two characters of the label text, using the same color as the label
        // itself.
        sb.setSpan(boldSpan, sb.length()-2,  sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        expandToggleView.setText(sb, TextView.BufferType.SPANNABLE);
        LayoutParams expandParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // align bottom with contentView
        expandParams.addRule(ALIGN_BOTTOM, R.id.expand_content_view);
        expandParams.addRule(ALIGN_PARENT_START);

        addView(expandToggleView, expandParams);
        // Drawn above the content, so the label covers the end of the truncated line.
        expandToggleView.bringToFront();

        // hide by default
        expandToggleView.setVisibility(GONE);

        expandToggleView.setOnClickListener(view -> {
            handleToggleClick(view);
        });

        // 收起
        unExpandToggleView = new TextView(getContext());
        unExpandToggleView.setText(unExpandText);
        // Sets both labels to the default toggle color, replacing the color set on the expand
        // label above.
        setToggleTextColor(toggleColorRes);

        LayoutParams unexpandParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // align bottom with contentView
        unexpandParams.addRule(ALIGN_BOTTOM, R.id.expand_content_view);
        unexpandParams.addRule(ALIGN_PARENT_START);

        addView(unExpandToggleView, unexpandParams);
        unExpandToggleView.bringToFront();

        // hide by default
        unExpandToggleView.setVisibility(GONE);

        unExpandToggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!expandable) {
                    if(expandListener != null) {
                        expandListener.onContentClick();
                    }
                    return;
                }
                // Acts only while the collapse label shows; unlike the expand label, this path
                // leaves lastToggleTime unchanged, so content taps right after collapsing are not
                // suppressed.
                if(unExpandToggleView.getVisibility() == View.VISIBLE) {
                    toggleExpand();
                }
            }
        });

        // 设置行间距为3dp
        setAllLineSpacing(dpToPx( 3), 1);
    }

    /**
     * 当前文本是否支持折叠
     */
    public final boolean isCollapsible() {
        // Dereferences getLayout(), so the content must already be laid out. A visible expand
        // label also counts, because after truncation the layout holds no more than
        // maxCollapsedLines lines.
        if (contentView.getLayout().getLineCount() > maxCollapsedLines) {
            return true;
        }

        return expandToggleView.getVisibility() == VISIBLE;
    }

    /**
     * Time of the last toggle through the expand label, in epoch milliseconds, used to debounce
     * content clicks.
     */
    public long lastToggleTime = 0;

    private void handleToggleClick(View view) {
        if(!expandable) {
            if(expandListener != null) {
                expandListener.onContentClick();
            }
            return;
        }
        if(expandToggleView.getVisibility() == View.VISIBLE) {
            toggleExpand();
            lastToggleTime = System.currentTimeMillis();
        }
    }

    /**
     * Toggles collapsible text; otherwise it reports onNonExpandableTap, both when collapsing is
     * disabled and when the text is too short.
     */
    private void handleDoubleClick(View view) {
        if (!expandable) {
            if(expandListener != null) {
                expandListener.onNonExpandableTap();
            }
            return;
        }

        if(!isCollapsible()) {
            if(expandListener != null) {
                expandListener.onNonExpandableTap();
            }
        } else {
            toggleExpand();
        }
    }

    public void toggleExpand() {

        if (!isCollapsible()) {
            return;
        }

        // A visible expand label means the text is truncated, so the flag is forced false and the
        // next branch expands.
        if (expandToggleView.getVisibility() == VISIBLE) {
            expanded = false;
        }

        // toggle text
        if (expanded) {
            expanded = false;
            expandToggleView.setVisibility(VISIBLE);
            unExpandToggleView.setVisibility(GONE);
            // Collapsing goes through this class's setText, which hides both labels, resets the
            // expand margin and registers the listener again, so the text gets cut again.
            setText(getRealSequence());
        } else {
            expanded = true;
            // 隐藏展开按钮
            expandToggleView.setVisibility(GONE);
            // Registered before the text changes, so the layout this triggers runs the listener's
            // expanded branch and places the collapse label.
            contentView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            contentView.setText(getRealSequence());

        }

        // request layout to show new content
        requestLayout();

        // Recorded after the flip, so the map holds the new state.
        if (expandStates != null && stateKey != null) {
            expandStates.put(stateKey, expanded);
        }

        if (expandListener != null) {
            expandListener.onExpandChanged(expanded);
        }

    }

    public boolean getIsExpand() {
        // Looks only at the collapse label, so it returns false for expanded text when
        // setShowUnExpandText(false) keeps that label hidden.
        return unExpandToggleView.getVisibility() == VISIBLE;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact width lets the content fill it; otherwise the content wraps so the parent can
        // size itself to the text.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            contentView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        } else {
            contentView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        }

        // The line limit follows expanded here, so any change to expanded needs a requestLayout to
        // take effect.
        if (!expanded) {
            contentView.setMaxLines(maxCollapsedLines);
        } else {
            contentView.setMaxLines(maxLines);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only expanded is restored; text, truncation and labels come back on the next setText,
        // whose pre-draw pass follows the restored flag.
        SaveState ss = (SaveState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        expanded = ss.expanded;

        // re-draw to match
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SaveState ss = new SaveState(superState);
        ss.expanded = expanded;

        return ss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Passes touches on the container into the content's gesture handling and consumes all of
        // them.
        contentView.onTouchEvent(event);
        return true;
    }

    /**
     * 设置是否可以折叠长文本
     */
    public void setExpandable(boolean expandable){
        this.expandable = expandable;
    }

    /**
     * 设置点击动作
     */
    public void setExpandableAction(ExpandListener expandableAction){
        this.expandListener = expandableAction;
    }

    /**
     * 设置每一行的间距
     */
    public void setLineSpacing(float spacingAdd){
        // Unlike setAllLineSpacing, this leaves the collapse label's spacing unchanged.
        contentView.setLineSpacing(spacingAdd, 1);
        expandToggleView.setLineSpacing(spacingAdd, 1);
    }

    /**
     * 设置最大收起行数，如果超过这个数值，文本就会被折叠
     */
    public void setMaxCollapsedLines(int maxCollapsedLines) {
        // Takes effect on the next measure and pre-draw pass, which setText triggers.
        this.maxCollapsedLines = maxCollapsedLines;
    }

    /**
     * 设置最大展开行数
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * 设置是否显示折叠文字
     * */
    public void setShowUnExpandText(boolean show) {
        this.unExpandTextVisible = show;
    }

    /**
     * 设置文字内容
     */
    public void setText(CharSequence sequence) {
        realSequence = sequence;
        // Clears the expand label's position left over from earlier text.
        setToggleMarginLeft(0);
        // hidden until measured and laid out
        expandToggleView.setVisibility(GONE);
        unExpandToggleView.setVisibility(GONE);

        // Registered before the text is set, so the layout it triggers runs the listener.
        contentView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        if (!expanded) {
            // Letter spacing is sampled only while collapsed.
            letterSpacing = contentView.getLetterSpacing();
        }

        // force re-measure and re-draw
        contentView.setText(sequence, TextView.BufferType.SPANNABLE);
    }

    public void setTextAndExpand(CharSequence sequence) {
        // setText runs with the current flag; the text is then set again with expanded true, so
        // the pending listener takes its expanded branch.
        setText(sequence);

        // actual expand section
        expanded = true;
        expandToggleView.setVisibility(GONE);

        contentView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        contentView.setText(getRealSequence());
        // request layout to show new content
        requestLayout();
    }

    public void setTextColor(int colorRes) {
        // 设置textview文字颜色
        textColorRes = colorRes;
        contentView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTextSize(float size) {
        contentView.setTextSize(size);
        // All three views share one size, so label widths measured in the pre-draw pass match the
        // content's text.
        expandToggleView.setTextSize(size);
        unExpandToggleView.setTextSize(size);
    }

    public void setAllTextSize(int type, float size) {
        contentView.setTextSize(type, size);
        expandToggleView.setTextSize(type, size);
        unExpandToggleView.setTextSize(type, size);
    }

    /**
     * 收起或展开全文文字内容
     */
    public void setToggleText(CharSequence textCharSequence) {
        // Changes only the expand label; the collapse label keeps unExpandText.
        expandToggleView.setText(textCharSequence);
    }


    public void setToggleTextColor(int colorRes) {
        // 设置textview文字颜色
        toggleColorRes = colorRes;
        expandToggleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        unExpandToggleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * 设置字体
     */
    public void setTypeface(Typeface tf) {
        contentView.setTypeface(tf);
    }

    private void setToggleMarginLeft(int marginLeft) {
        // The labels were added with RelativeLayout params, which extend MarginLayoutParams, so
        // the cast holds; setting the params again schedules a new layout.
        ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) expandToggleView.getLayoutParams();
        lp1.leftMargin = marginLeft;
        expandToggleView.setLayoutParams(lp1);
    }

    private void setUnExpandToggleMarginLeft(int marginLeft) {
        ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) unExpandToggleView.getLayoutParams();
        lp1.leftMargin = marginLeft;
        unExpandToggleView.setLayoutParams(lp1);
    }

    public static class SaveState extends BaseSavedState {
        public boolean expanded = false;

        public SaveState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads back the Boolean that writeToParcel wrote; a missing or unreadable value leaves
         * expanded false.
         */
        public SaveState(Parcel in) {
            super(in);
            if(in != null) {
                try {
                    Object o = in.readValue(null);
                    if(o != null) {
                        expanded = (boolean) o;
                    }
                } catch (Throwable t) {

                }

            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(expanded);
        }

        /**
         * Required by Parcelable so the framework can rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SaveState> CREATOR
                = new Parcelable.Creator<SaveState>() {
            @Override
            public SaveState createFromParcel(Parcel in) {
                return new SaveState(in);
            }

            @Override
            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }
        };
    }

    /**
     *  设置文字行间距
     * @param add  额外行间距
     * @param mult  行间距倍数
     */
    public void setAllLineSpacing(float add, float mult) {
        // add is in pixels and mult scales the font's line height; initViews passes 3 dp and 1.
        contentView.setLineSpacing(add, mult);
        expandToggleView.setLineSpacing(add, mult);
        unExpandToggleView.setLineSpacing(add, mult);
    }

}
