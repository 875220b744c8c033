/*
 * Builds a placeholder panel from an inflated layout: an icon and text in a tip container, two
 * alternative action buttons, and a loading indicator added at runtime. Callers store content
 * through setIconText, the XML attributes or the public fields, then call updateContent. That call
 * picks between the stored content and a fixed no-network state, depending on
 * NetworkUtil.isNetworkAvailable(). Every setVisibility call, including those made by showContent,
 * showNoNetwork and hide, schedules the indicator to be hidden. setToTop, setMarginTop and
 * setLayoutParams each rewrite the same tip-container layout params to choose where the tip sits.
 */
package com.cynoza.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.norlavio.mojito.R;
import com.live.voicebar.widget.SDProgressHUD;

import unnamed.NetworkUtil;
import unnamed.StatusBarHelper;
import unnamed.Styleable;

public class CustomEmptyView extends RelativeLayout {

    public ImageView tipImage;
    public TextView tipText;
    public TextView btnWithBg, btnWithoutBg;
    public LinearLayout tipContainer;
    public RelativeLayout rootLayout;
    public View backView;

    public SDProgressHUD progressHud;

    /**
     * Negative 35 dp in pixels. setToTop(false) uses it as an upward translation of the tip
     * container, and a wrap-content setLayoutParams negates it into a positive top margin.
     */
    public final int tipOffset = -StatusBarHelper.dpToPx(35.0F);

    /**
     * The default icon and text are read only by showNoNetwork, so they never overwrite the
     * caller's content.
     */
    public final int defaultIconRes = R.drawable.ic_empty_content;
    public final String defaultText = "断水断电别断网~";

    /**
     * Holds the wrapper built by setTipClickListener, not the listener the caller passed in.
     */
    public OnClickListener clickListener = null;

    /**
     * showContent reapplies these fields. setIconText writes iconRes and text, but no method here
     * writes the button fields, so callers assign them directly before calling showContent.
     */
    public int iconRes = R.drawable.ic_empty_content;
    public String text = "空空如也~";
    public boolean hasButton = false;
    public boolean btnWithBgStyle = false;
    public String btnText = "";
    public OnClickListener btnClickListener = null;

    public CustomEmptyView(Context context) {
        this(context, null);
    }

    public CustomEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * Every view field is filled here, and the constructor runs it before anything else can touch
     * them.
     */
    public final void initViews(AttributeSet attrs) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_empty_view, this);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        tipContainer = (LinearLayout) findViewById(R.id.vTipContainer);
        tipImage = (ImageView) findViewById(R.id.vTipImage);
        tipText = (TextView) findViewById(R.id.tvTip);

        btnWithBg = findViewById(R.id.btn_withBg);
        btnWithoutBg = findViewById(R.id.btn_withoutBg);
        backView = findViewById(R.id.back);
        // Created with an empty message and added to rootLayout below, hidden until
        // showProgressHud.
        progressHud = SDProgressHUD.create(getContext(), "");

        // Width fills the parent but height is replaced with wrap content. The indicator spans the
        // width at the top, and only the topMargin set in showProgressHud places it vertically.
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.height = LayoutParams.WRAP_CONTENT;

        rootLayout.addView(progressHud, params);
        progressHud.setVisibility(View.GONE);

        if (attrs != null) {
            // Indexes 0, 1 and 2 are read as icon, text and toTop. setIconText ignores a 0 icon
            // and an empty text, so missing attributes keep the field defaults.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, Styleable.CustomEmptyView);
            boolean toTop = ta.getBoolean(2, false);
            int iconRes = ta.getResourceId(0, 0);
            String text = ta.getString(1);
            ta.recycle();

            setToTop(toTop);
            setIconText(iconRes, text);
        }
    }

    /**
     * Centers the indicator by hand from this view's on-screen height. With a visible height of
     * 600 px and dpToPx(106) returning 318, the top margin is (600 - 318) / 2 = 141.
     */
    public final void showProgressHud() {
        Rect rectInActivity = new Rect();
        getGlobalVisibleRect(rectInActivity);
        int height = rectInActivity.bottom - rectInActivity.top;
        // The cast holds because rootLayout gave the indicator RelativeLayout params, which extend
        // MarginLayoutParams.
        MarginLayoutParams layoutParams = (MarginLayoutParams) progressHud.getLayoutParams();
        layoutParams.topMargin = (height - StatusBarHelper.dpToPx(106.0F)) / 2;
        progressHud.setLayoutParams(layoutParams);
        progressHud.setVisibility(View.VISIBLE);
        progressHud.loadLoadingGif();

    }

    /**
     * Hides the indicator view first, then dismisses the indicator itself.
     */
    public final void hideProgressHud() {
        progressHud.setVisibility(View.GONE);
        progressHud.dismissProgress();
    }

    public void updateContent() {
        if (NetworkUtil.isNetworkAvailable()) {
            showContent();
        } else {
            showNoNetwork();
        }
    }

    /**
     * Uses the stored fields, so changes to hasButton, btnText and the like appear only when this
     * or updateContent runs.
     */
    public void showContent() {
        tipImage.setImageResource(iconRes);
        tipText.setText(text);
        setButton(hasButton, btnWithBgStyle, btnText, btnClickListener);

        setVisibility(View.VISIBLE);
    }

    /**
     * Leaves iconRes, text and the button fields untouched, so a later showContent restores the
     * caller's content. The button is shown without a background and opens the network settings
     * through NetworkUtil.
     */
    public void showNoNetwork() {
        tipImage.setImageResource(defaultIconRes);
        tipText.setText(defaultText);
        setButton(true, false, "前往网络设置", new OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtil.openNetworkSettings(getContext());
            }
        });

        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Any value, VISIBLE included, posts the hide, so an indicator shown just before this call is
     * also hidden. The no-argument Handler binds to the calling thread's Looper, so this must be
     * called on a thread that has one.
     */
    @Override
    public void setVisibility(int visibility) {
        // 延迟100ms隐藏加载框
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressHud();
            }
        }, 100);
        super.setVisibility(visibility);

    }

    /**
     * 对外接口，设置iconRes和text
     */
    public void setIconText(int iconRes, String text) {
        // 0 means keep the current icon.
        if (iconRes != 0) {
            this.iconRes = iconRes;
            tipImage.setImageResource(iconRes);
        }

        // Null or empty text keeps the current text.
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
            tipText.setText(text);
        }
    }

    /**
     * 对外接口，用于需要设置带背景按钮文字消失，点击处理的情况
     */
    public TextView getBtnWithBg() {
        return btnWithBg;
    }

    /*
    show button with/without background style
    */
    public final void setButton(boolean needDraw, boolean withBgStyle, String content, OnClickListener clickListener) {

        // At most one button is visible. Text and listener go only to the shown one, and the
        // hidden one keeps whatever it had before.
        if (needDraw) {
            if (withBgStyle) {
                btnWithBg.setText(content);
                btnWithBg.setOnClickListener(clickListener);
                btnWithBg.setVisibility(View.VISIBLE);
                btnWithoutBg.setVisibility(View.GONE);
            } else {
                //设置文字内容
                btnWithoutBg.setText(content);
                //设置点击Listener
                btnWithoutBg.setOnClickListener(clickListener);
                //显示无背景样式
                btnWithoutBg.setVisibility(View.VISIBLE);
                //隐藏带有背景样式
                btnWithBg.setVisibility(View.GONE);
            }
        } else {
            btnWithoutBg.setVisibility(View.GONE);
            btnWithBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Redirects to the inflated root, so the outer view itself keeps no background.
        rootLayout.setBackground(background);
    }

    /**
     * 设置自定义文本
     *
     * @param text 文本
     */
    public void setCustomText(String text) {
        // Passing 0 keeps the current icon and changes only the text.
        setIconText(0, text);
    }

    /**
     * Only a wrap-content height changes placement. The tip is pinned to the top with a margin
     * equal to the negated tipOffset, its translation is cleared, and the inflated root also wraps
     * its content. Any other height leaves placement as it was.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (params != null) {
            if (params.height == LayoutParams.WRAP_CONTENT) {
                LayoutParams layoutParams = (LayoutParams) tipContainer.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.topMargin = -tipOffset;
                tipContainer.setTranslationY(0);
                rootLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * Centers the tip in the parent, then pushes it down by topMargin with no translation. Rules
     * already added by setToTop or setLayoutParams stay in place.
     */
    public void setMarginTop(int topMargin) {
        LayoutParams layoutParams = (LayoutParams) tipContainer.getLayoutParams();
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);
        layoutParams.topMargin = topMargin;
        tipContainer.setTranslationY(0);
        tipContainer.setLayoutParams(layoutParams);
    }

    /**
     * Changes only the text color of the tip.
     */
    public void setTipText(@ColorInt int color) {
        tipText.setTextColor(color);
    }

    public View getView() {
        return this;
    }

    /**
     * When true, the tip is aligned to the top, centered horizontally and placed 40 dp down. When
     * false, it is centered with zero margin and raised by tipOffset. For example, if dpToPx(35)
     * is 70, the tip sits 70 px above center.
     */
    public void setToTop(boolean toTop) {
        if (toTop) {
            LayoutParams layoutParams = (LayoutParams) tipContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, TRUE);
            layoutParams.addRule(CENTER_HORIZONTAL, TRUE);
            layoutParams.topMargin = StatusBarHelper.dpToPx(40.0F);
            tipContainer.setTranslationY(0);
            tipContainer.setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = (LayoutParams) tipContainer.getLayoutParams();
            layoutParams.addRule(CENTER_IN_PARENT, TRUE);
            layoutParams.topMargin = StatusBarHelper.dpToPx(0f);
            tipContainer.setTranslationY(tipOffset);
            tipContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置提示区域的点击监听
     *
     * @param clickListener 点击回调
     * @param autoHide      为true时点击先显示加载框
     */
    public void setTipClickListener(final OnClickListener clickListener, final boolean autoHide) {
        // With autoHide set, the indicator is shown before the caller's listener runs. The
        // listener must be non-null, or a click throws.
        this.clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (autoHide) {
                    showProgressHudOf(CustomEmptyView.this);
                }
                clickListener.onClick(v);
            }
        };
        tipContainer.setOnClickListener(this.clickListener);

    }

    /**
     * Static helper that only delegates to showProgressHud.
     */
    public static void showProgressHudOf(CustomEmptyView customEmptyView) {
        customEmptyView.showProgressHud();

    }


    /**
     * Static helper that only delegates to hideProgressHud.
     */
    public static void hideProgressHudOf(CustomEmptyView customEmptyView) {
        customEmptyView.hideProgressHud();

    }

}
