/*
 * Draws a single tab from view_simple_tab: a title with optional compound drawables, an optional
 * subtitle, a badge (crumb) and a lock icon. Callers set colors as resource ids and sizes in dp;
 * onScrollToNext and onScrollToPrevious blend color and size by swipe progress and record in
 * scrolling whether a swipe is mid-way, and onTabSelected and onTabDeselected apply the resting
 * state while skipping what a mid-way swipe already set. An attached OnTabSelectListener hears
 * each select and deselect after the view has updated itself.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.norlavio.mojito.R;
import com.cynoza.skinsupport.SCTextView;
import com.live.voicebar.widget.indicator_ui.DrawableCenterTextView;
import com.mitalin.widget.BadgeTextView;

public class SimpleTabView extends LinearLayout implements TabIndicator {
    public BadgeTextView crumb;
    /**
     * Badge dot offsets read by setCrumbCount(0); the offset form is used only when both are
     * non-zero.
     */
    public int crumbOffsetX;
    public int crumbOffsetY;
    public DrawableCenterTextView title;
    public AppCompatImageView lock;
    /**
     * normalColor, selectedColor and unselectedSubColor hold color resource ids, not ARGB values;
     * resolveColor turns them into colors for blending.
     */
    public int normalColor;
    /**
     * Text sizes in dp; 0 means unset, so the select handlers leave the size alone, and equal
     * normal and selected sizes turn off both scaling and updateTitleWidth.
     */
    public int normalSize;
    public boolean scaleText;
    /**
     * Background resource applied on select; 0 leaves the background as it is on select, while
     * deselect clears it with 0 in every case.
     */
    public int selectBg;
    public boolean selectedBold;
    public int selectedColor;
    public int selectedSize;
    /**
     * When true, title color changes also tint the compound drawables; set through
     * setTitleDrawables.
     */
    public boolean tintEnabled = false;
    public SCTextView subTitle;
    public int unselectedSubColor = R.color.CT_4;
    /**
     * True while the last scroll progress lay strictly between 0 and 1; written at the end of each
     * scroll callback and read by the select handlers.
     */
    public boolean scrolling = false;
    public OnTabSelectListener listener;

    public interface OnTabSelectListener {
        void onTabDeselected(int p, int length);

        void onTabSelected(int p, int length);
    }

    public SimpleTabView(Context context) {
        super(context, null);
        initViews(context);
    }

    /**
     * Takes an ARGB color and is used for mid-swipe blends; setTitleColorRes takes a resource id
     * for resting states.
     */
    private void setTitleColor(int color) {
        this.title.setTextColor(color);
        if (this.tintEnabled) {
            this.title.setDrawableTint(ColorStateList.valueOf(color));
        }
    }

    private void setTitleColorRes(int colorResId) {
        this.title.setTextColorResource(colorResId);
        if (this.tintEnabled) {
            this.title.setDrawableTintColorRes(colorResId);
        }
    }

    public void enableBoldTitle() {
        this.title.boldText = true;
    }

    public View getCrumb() {
        return this.crumb;
    }

    @Override
    public int getContentBottom() {
        return getBottom();
    }

    @Override
    public int getContentLeft() {
        return getLeft();
    }

    @Override
    public int getContentRight() {
        return getRight();
    }

    @Override
    public int getContentTop() {
        return getTop();
    }

    public TextView getTitleView() {
        return this.title;
    }

    /**
     * Converts a color resource id to ARGB through ResUtils so the scroll callbacks can blend it.
     */
    public final int resolveColor(int colorRes) {
        return ResUtils.getColor(getContext(), colorRes);
    }

    public boolean isCrumbVisible() {
        // 0 is View.VISIBLE.
        return this.crumb.getVisibility() == 0;
    }

    /**
     * Called from the constructor; findViewById returns null for an id the layout lacks, which is
     * why later methods check title, subTitle and lock for null.
     */
    public final void initViews(Context context) {
        View.inflate(context, R.layout.view_simple_tab, this);
        setClipChildren(false);
        setClipToPadding(false);
        // The title id comes from com.mobile.auth.R rather than the app's own R class.
        this.title = (DrawableCenterTextView) findViewById(com.mobile.auth.R.id.title);
        this.subTitle = (SCTextView) findViewById(R.id.sub_title);
        this.crumb = (BadgeTextView) findViewById(R.id.crumb);
        this.lock = (AppCompatImageView) findViewById(R.id.lock);
    }

    public final boolean isScrolling() {
        return this.scrolling;
    }

    /**
     * Text size is left to the scroll callbacks only when scaleText is on; otherwise the select
     * handlers set it even mid-swipe.
     */
    public final boolean isScrollingAndScaling() {
        return this.scrolling && this.scaleText;
    }

    public void setCrumbMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // The cast requires the crumb's parent in the layout to be a FrameLayout; setLayoutParams
        // is needed for the new margins to take effect.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.crumb.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.bottomMargin = bottomMargin;
        this.crumb.setLayoutParams(layoutParams);
    }

    public void setCrumbOffset(int offsetX, int offsetY) {
        this.crumbOffsetX = offsetX;
        this.crumbOffsetY = offsetY;
    }

    /**
     * Drawable arguments are resource ids with 0 for none; the tint flag affects later color
     * changes only, not the drawables just set.
     */
    public void setTitleDrawables(int left, int top, int right, int bottom, int padding, boolean tintEnabled) {
        this.title.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        this.title.setCompoundDrawablePadding(padding);
        this.tintEnabled = tintEnabled;
    }

    public void showCrumbDot() {
        this.crumb.showDot();
    }

    public void setLockVisible(boolean isVisable) {
        this.lock.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    }

    public void setScaleText(boolean scaleText) {
        this.scaleText = scaleText;
    }

    public final void updateScrolling(float f) {
        // Progress 0.4 sets true, while 0 and 1.0 both set false, so a finished swipe counts as
        // not scrolling.
        this.scrolling = 0.0f < f && f < 1.0f;
    }

    public void updateTitleWidth() {
        // Sizes the title for the larger of the two sizes so its width holds steady while the text
        // scales; nothing happens when the sizes match or the text is null.
        if (this.normalSize != this.selectedSize && this.title.getText() != null) {
            Paint paint = this.title.getPaint();
            float textSize = paint.getTextSize();
            paint.setTextSize(DisplayUtils.dpToPx(Math.max(this.normalSize, this.selectedSize)));
            // Width is the text measured at the larger size times 1.1, rounded up, plus left and
            // right padding; e.g. text measuring 95 px with 10 px padding each side gives 105 + 20
            // = 125 px.
            int totalPaddingRight = this.title.getTotalPaddingRight() + this.title.getTotalPaddingLeft() + ((int) Math.ceil(paint.measureText(this.title.getText().toString()) * 1.1d));
            // Restores the size on the title's own paint so the measurement leaves the drawn text
            // unchanged.
            paint.setTextSize(textSize);
            this.title.getLayoutParams().width = totalPaddingRight;
        }
    }

    @Override
    public void onScrollToNext(int originPosition, int targetPosition, float progress, boolean isScroll) {
        DrawableCenterTextView drawableCenterTextView = this.title;
        if (drawableCenterTextView != null) {
            int normalColor = Interpolation.blendColor(progress, resolveColor(this.normalColor), resolveColor(this.selectedColor));
            int subColor = Interpolation.blendColor(progress, resolveColor(this.unselectedSubColor), resolveColor(this.selectedColor));
            if (progress >= 1.0f) {
                setTitleColorRes(this.selectedColor);
                SCTextView subTitle = this.subTitle;
                if (subTitle != null) {
                    subTitle.setTextColorResource(this.selectedColor);
                }
            } else {
                setTitleColor(normalColor);
                TextView subTitle2 = this.subTitle;
                if (subTitle2 != null) {
                    subTitle2.setTextColor(subColor);
                }
            }
            if (this.scaleText) {
                int normalSize = this.normalSize;
                int selectedSize = this.selectedSize;
                if (normalSize != selectedSize) {
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, matching the dp sizes.
                    this.title.setTextSize(1, Interpolation.lerp(progress, normalSize, selectedSize));
                }
            }
        }
        updateScrolling(progress);
    }

    @Override
    public void onScrollToPrevious(int originPosition, int targetPosition, float progress, boolean isScroll) {
        DrawableCenterTextView drawableCenterTextView = this.title;
        if (drawableCenterTextView != null) {
            int titleColor = Interpolation.blendColor(progress, resolveColor(this.selectedColor), resolveColor(this.normalColor));
            int subColor = Interpolation.blendColor(progress, resolveColor(this.selectedColor), resolveColor(this.unselectedSubColor));
            if (progress >= 1.0f) {
                setTitleColorRes(this.normalColor);
                SCTextView subTitle = this.subTitle;
                if (subTitle != null) {
                    subTitle.setTextColorResource(this.unselectedSubColor);
                }
            } else {
                setTitleColor(titleColor);
                TextView subTitle2 = this.subTitle;
                if (subTitle2 != null) {
                    subTitle2.setTextColor(subColor);
                }
            }
            if (this.scaleText) {
                int normalSize = this.normalSize;
                int selectedSize = this.selectedSize;
                if (normalSize != selectedSize) {
                    this.title.setTextSize(1, Interpolation.lerp(progress, selectedSize, normalSize));
                }
            }
        }
        updateScrolling(progress);
    }

    @Override
    public void onTabDeselected(int p, int length) {
        DrawableCenterTextView drawableCenterTextView = this.title;
        if (drawableCenterTextView != null) {
            if (!isScrolling()) {
                setTitleColorRes(this.normalColor);
                SCTextView subTitle = this.subTitle;
                if (subTitle != null) {
                    subTitle.setTextColorResource(this.unselectedSubColor);
                }
            }
            if (!isScrollingAndScaling()) {
                int normalSize = this.normalSize;
                // 0 means no size was configured, so the title keeps its current size.
                if (normalSize != 0) {
                    this.title.setTextSize(1, normalSize);
                }
            }
            this.title.getPaint().setFakeBoldText(false);
        }
        setBackgroundResource(0);
        AppCompatImageView imageView = this.lock;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_content_lock);
        }
        OnTabSelectListener onTabSelectListener = this.listener;
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabDeselected(p, length);
        }
    }

    @Override
    public void onTabSelected(int p, int length) {
        DrawableCenterTextView drawableCenterTextView = this.title;
        if (drawableCenterTextView != null) {
            if (!isScrolling()) {
                setTitleColorRes(this.selectedColor);
                SCTextView subTitle = this.subTitle;
                if (subTitle != null) {
                    subTitle.setTextColorResource(this.selectedColor);
                }
            }
            if (!isScrollingAndScaling()) {
                int selectedSize = this.selectedSize;
                if (selectedSize != 0) {
                    this.title.setTextSize(1, selectedSize);
                }
            }
            this.title.getPaint().setFakeBoldText(this.selectedBold);
        }
        AppCompatImageView imageView = this.lock;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_content_lock_select);
        }
        int selectBg = this.selectBg;
        if (selectBg != 0) {
            setBackgroundResource(selectBg);
        }
        OnTabSelectListener onTabSelectListener = this.listener;
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(p, length);
        }
    }

    public void setCrumbColor(int color) {
        this.crumb.setBackgroundColor(ResUtils.colorOf(color));
    }

    /**
     * Negative hides the badge, 0 shows a dot and a positive count is passed on; e.g. -1 hides it
     * and 3 calls setBadgeCount(3).
     */
    public void setCrumbCount(int crumbCount) {
        View view = this.crumb;
        if (view == null) {
            return;
        }
        if (crumbCount < 0) {
            view.setVisibility(GONE);
        } else if (crumbCount == 0) {
            // a count of zero shows the badge as a dot, offset when both offsets are set
            view.setVisibility(VISIBLE);
            int offsetX = this.crumbOffsetX;
            // Offsets (6, 0) fall back to the plain dot because one of them is 0.
            if (offsetX == 0 || this.crumbOffsetY == 0) {
                this.crumb.showDot();
            } else {
                int offsetY = this.crumbOffsetY;
                this.crumb.showDotWithOffset(false, offsetX, offsetY);
            }
        } else {
            view.setVisibility(VISIBLE);
            this.crumb.setBadgeCount(crumbCount);
        }
    }

    public void setNormalColor(int selectColor) {
        this.normalColor = selectColor;
    }

    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }

    public void setOnSelectedListener(OnTabSelectListener selectListener) {
        this.listener = selectListener;
    }

    public void setSelectBg(int selectBg) {
        this.selectBg = selectBg;
    }

    public void setSelectedColor(int selectColor) {
        this.selectedColor = selectColor;
    }

    public void setSelectedSize(int selectSize) {
        this.selectedSize = selectSize;
    }

    public void setSelectedTextBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
    }

    /**
     * TextUtils.isEmpty also covers null, so null or empty text hides the subtitle and any other
     * text shows it.
     */
    public void setSubText(String string) {
        if (this.subTitle == null) {
            return;
        }
        if (TextUtils.isEmpty(string)) {
            this.subTitle.setVisibility(GONE);
            return;
        }
        this.subTitle.setText(string);
        this.subTitle.setVisibility(VISIBLE);
    }

    public void setText(String text) {
        DrawableCenterTextView drawableCenterTextView = this.title;
        if (drawableCenterTextView != null) {
            drawableCenterTextView.setText(text);
        }
    }

    public void setTextGravity(int gravity) {
        DrawableCenterTextView drawableCenterTextView = this.title;
        if (drawableCenterTextView != null) {
            drawableCenterTextView.setGravity(gravity);
        }
    }
}
