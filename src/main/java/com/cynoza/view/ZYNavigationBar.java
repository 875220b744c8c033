/*
 * Builds a navigation bar from an inflated layout: a back button, a title slot and a right-hand
 * function row. It is configured from XML attributes that NavBarStyle collects and applyStyle
 * applies. The setters change the views and also write back into the shared style, so later steps
 * such as setCustomTitle can reapply the current alignment and margins. The title margin comes
 * either from a fixed rightMargin attribute or, when that is absent, from a listener on the
 * function row. onMeasure forces the height to padding plus navBarHeight unless the parent gives
 * an exact size.
 */
package com.cynoza.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.norlavio.mojito.R;
import com.common.view.ZYView.ZYLinearLayout;
import com.cynoza.skinsupport.SCImageView;
import com.live.voicebar.voicelive.extra_ref.KeyboardUtil;

import unnamed.BaseRelativeLayout;
import unnamed.ColorResolver2;
import unnamed.ContextUtils;
import unnamed.DebouncedClickListener;
import unnamed.ScrollChangeListener;
import unnamed.StatusBarHelper;
import unnamed.Styleable;

public class ZYNavigationBar extends BaseRelativeLayout {
	public static final int navBarHeight = ColorResolver2.getDimensionPixelSize(R.dimen.navBarHeight);
	public static final int titleMarginLR = ColorResolver2.getDimensionPixelSize(R.dimen.navBarTitleMarginLR);
	public static final int titleSize = ColorResolver2.getDimensionPixelSize(R.dimen.navBarTitleSize);
	public static final int funcBtnHalfSpace = ColorResolver2.getDimensionPixelSize(R.dimen.navBarFuncBtnHalfSpace);
	public final int paddingLR = ColorResolver2.getDimensionPixelSize(R.dimen.navBarPaddingLR);

	/**
	 * Any custom title takes this id, so getTitleView finds whichever view currently fills the
	 * title slot.
	 */
	public final int titleId = R.id.tv_title;
	/**
	 * Pool of ids handed in order to function views that have none. After ten have been used,
	 * further views keep NO_ID.
	 */
	public static final int[] viewIds = { R.id.view_1, R.id.view_2,
			R.id.view_3, R.id.view_4, R.id.view_5, R.id.view_6, R.id.view_7,
			R.id.view_8, R.id.view_9, R.id.view_10 };
	public int nextViewIndex = 0;

	public TextView backButton;
	public TextView title;
	public ZYLinearLayout funcLayout;
	public View dividerView;
	public NavBarStyle style;
	public TouchInterceptor interceptListener;

	public ZYNavigationBar(Context context) {
		this(context, null);
	}

	public ZYNavigationBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZYNavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews(context, attrs, defStyle);
	}

	/**
	 * The view lookups must come before applyStyle, which writes into backButton, title,
	 * dividerView and funcLayout.
	 */
	public final void initViews(Context context, AttributeSet attrs, int defStyle) {

		inflate(getContext(), R.layout.layout_zy_navigation_bar, this);

		backButton = (TextView) findViewById(R.id.vBtn_back);
		title = (TextView) findViewById(titleId);
		funcLayout = (ZYLinearLayout) findViewById(R.id.ll_func_btn);
		dividerView = findViewById(R.id.v_bottom_divide);

		// 设置右侧按钮layout的padding
		funcLayout.setPadding(
                funcLayout.getPaddingLeft(),
				funcLayout.getPaddingTop(),
                paddingLR - funcBtnHalfSpace,
				funcLayout.getPaddingBottom());

		backButton.setOnClickListener(new DebouncedClickListener() {

			@Override
			public void onDebouncedClick(View v) {
				// If the context does not resolve to an activity, the click does nothing.
				Activity activity = ContextUtils.getActivity(ZYNavigationBar.this.getContext());
				if (activity != null) {
					KeyboardUtil.hideKeyboardInActivity(activity);
					activity.onBackPressed();
				}
			}
		});

		// applyStyle assigns style before its setters run, and those setters write into it.
		applyStyle(new NavBarStyle(context, attrs));
	}

	/**
	 * Snapshot of the XML attributes at indexes 0 to 8, kept as the bar's current configuration
	 * and updated by the bar's setters.
	 */
	public static class NavBarStyle {
		public CharSequence backText;
		public int backIcon;

		public CharSequence titleText;
		public int titleIcon;
		public boolean titleCentered;
		public boolean dividerVisible;
		public int funcsRes;
		public int contentRes;
		//根据右外边距进行微调
		public int rightMargin;



		public NavBarStyle(Context context,AttributeSet attrs){
			TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.ZYNavigationBar);
			backText = ta.getString(1);

			// 没有返回文案时默认使用返回图标
			backIcon = ta.getResourceId(0, TextUtils.isEmpty(backText) ? R.drawable.ic_nav_back : 0);

			titleText = ta.getString(4);

			titleIcon = ta.getResourceId(6, 0);

			titleCentered = ta.getBoolean(5, false);

			dividerVisible = ta.getBoolean(3, false);

			funcsRes = ta.getResourceId(2, 0);
			contentRes = ta.getResourceId(7, 0);

			// -1 means unset, and applyStyle then switches to the automatic margin driven by the
			// function row.
			rightMargin = ta.getDimensionPixelSize(8, -1);

			ta.recycle();
		}

		/**
		 * Static accessors; each setter returns the value just stored.
		 */
		public static int getBackIcon(NavBarStyle navBarStyle) {
			return navBarStyle.backIcon;
		}
		public static int setBackIcon(NavBarStyle navBarStyle,int backIcon) {
			navBarStyle.backIcon = backIcon;
			return navBarStyle.backIcon;
		}

		public static CharSequence getBackText(NavBarStyle navBarStyle) {
			return navBarStyle.backText;
		}
		public static CharSequence setBackText(NavBarStyle navBarStyle,CharSequence backText) {
			navBarStyle.backText = backText;
			return navBarStyle.backText;
		}

		public static CharSequence getTitleText(NavBarStyle navBarStyle) {
			return navBarStyle.titleText;
		}
		public static CharSequence setTitleText(NavBarStyle navBarStyle,CharSequence titleText) {
			navBarStyle.titleText = titleText;
			return navBarStyle.titleText;
		}

		public static int getTitleIcon(NavBarStyle navBarStyle) {
			return navBarStyle.titleIcon;
		}
		public static int setTitleIcon(NavBarStyle navBarStyle,int titleIcon) {
			navBarStyle.titleIcon = titleIcon;
			return navBarStyle.titleIcon;
		}

		public static boolean isTitleCentered(NavBarStyle navBarStyle) {
			return navBarStyle.titleCentered;
		}
		public static boolean setTitleCentered(NavBarStyle navBarStyle,boolean titleCentered) {
			navBarStyle.titleCentered = titleCentered;
			return navBarStyle.titleCentered;
		}

		public static boolean isDividerVisible(NavBarStyle navBarStyle) {
			return navBarStyle.dividerVisible;
		}

		public static int getContentRes(NavBarStyle navBarStyle) {
			return navBarStyle.contentRes;
		}

		public static int getFuncsRes(NavBarStyle navBarStyle) {
			return navBarStyle.funcsRes;
		}

		public static int getRightMargin(NavBarStyle navBarStyle) {
			return navBarStyle.rightMargin;
		}
	}

	/**
	 * Wraps v in a FuncButtonLayout padded by half the spacing and inserts it at index 0, so each
	 * new view lands before the ones already added. Existing params on v are copied into
	 * FrameLayout params, and in both branches the view is centered. The wrapper forwards its own
	 * clicks to v through callOnClick.
	 */
	public final View addFuncView(View v, OnClickListener l) {
		FuncButtonLayout wrap = new FuncButtonLayout(getContext());
		LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		wrap.setLayoutParams(paras);
		wrap.setPadding(funcBtnHalfSpace, 0, funcBtnHalfSpace, 0);
		if (v.getLayoutParams() == null) {
			FrameLayout.LayoutParams wrapParas = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			wrapParas.gravity = Gravity.CENTER;
			wrap.addView(v, wrapParas);
		} else {
			FrameLayout.LayoutParams wrapParas = new FrameLayout.LayoutParams(v.getLayoutParams());
			wrapParas.gravity = Gravity.CENTER;
			wrap.addView(v, wrapParas);
		}
		funcLayout.addView(wrap, 0);
		v.setOnClickListener(l);

		// Views that already have an id keep it and use no slot from the pool.
		if (v.getId() == View.NO_ID && nextViewIndex < viewIds.length) {
			v.setId(viewIds[nextViewIndex]);
			nextViewIndex++;
		}
		return v;
	}

	/**
	 * 添加一个title icon及其对应的处理
	 * 
	 */
	public View addFuncButton(int iconResId, OnClickListener l) {
		View v = createFuncIcon(iconResId);

		return addFuncView(v, l);
	}

	/**
	 * 创建一个功能按钮图标
	 */
	public final View createFuncIcon(int iconResId) {
		AppCompatImageView imageView = new SCImageView(getContext());
		imageView.setImageResource(iconResId);
		return imageView;
	}



	/**
	 * Null produces new params of the given size, and RelativeLayout params are reused as they
	 * are. Any other params must be MarginLayoutParams, or the cast throws.
	 */
	public final RelativeLayout.LayoutParams toLayoutParams(ViewGroup.LayoutParams paras, int width, int height) {
		if (paras == null) {
            paras = new RelativeLayout.LayoutParams(width, height);
		} else {
			if (paras instanceof RelativeLayout.LayoutParams) {
				paras = (LayoutParams) paras;
			} else {
				paras = new RelativeLayout.LayoutParams((MarginLayoutParams) paras);
			}
		}
		return (RelativeLayout.LayoutParams) paras;
	}

	/**
	 * 设置title居中/左对齐
	 */
	public ZYNavigationBar setTitleCentered(boolean centered) {
		// Works on getTitleView rather than the title field, so it also aligns a custom title. The
		// choice is stored in style.
		View titleView = getTitleView();

		LayoutParams lp = (LayoutParams) titleView.getLayoutParams();
		// centered=true adds CENTER_HORIZONTAL and false adds RIGHT_OF the back button. Neither
		// branch removes the rule added by the other.
		if (centered) {
			lp.addRule(CENTER_HORIZONTAL, TRUE);
		} else {
			lp.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
		}

		titleView.setLayoutParams(lp);
		NavBarStyle.setTitleCentered(style,centered);
		return this;
	}

	/**
	 * 设置为自定义的View，custom title
	 */
	public ZYNavigationBar setCustomTitle(View customTitle) {
		// The new view takes over titleId and the slot. The title field still refers to the
		// original TextView, so getTitle and setTitleStyle keep acting on that view.
		LayoutParams lp = toLayoutParams(customTitle.getLayoutParams(),
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		removeView(getTitleView());
		customTitle.setId(titleId);
		addView(customTitle, lp);

		// 对新的title重新应用对齐方式和边距
		setTitleCentered(NavBarStyle.isTitleCentered(style));
		applyTitleMargin();

		return this;
	}

	/** 获取到自定义的内容 */
	public RelativeLayout getContentRoot() {
		return this;
	}

	/**
	 * 获取返回按钮布局区
	 */
	public View getBackBtn() {
		return backButton;
	}

	/**
	 * 获取右侧功能区
	 */
	public LinearLayout getFuncView() {
		return funcLayout;
	}

	/**
	 * 获取标题布局区
	 */
    public TextView getTitle() {
		return title;
	}

	/**
	 * Lookup by id, so this returns the custom title once one is set.
	 */
	public View getTitleView() {
		return findViewById(titleId);
	}


	/**
	 * A drawable of 0 clears the left icon. Icon and text are both written back into style.
	 */
	public ZYNavigationBar setTitleStyle(CharSequence text, int drawableLeft) {
		NavBarStyle.setTitleIcon(style,drawableLeft);
        title.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
		title.setText(text);
        NavBarStyle.setTitleText(style,text);
		return this;
	}

	/**
	 * A content layout is inflated without attaching and then installed as the custom title. A
	 * funcs layout replaces the whole function row.
	 */
	public void applyStyle(@NonNull NavBarStyle navBarStyle) {
		style = navBarStyle;

		setBackButton(NavBarStyle.getBackIcon(navBarStyle), NavBarStyle.getBackText(navBarStyle));
		setTitleStyle(NavBarStyle.getTitleText(navBarStyle), NavBarStyle.getTitleIcon(navBarStyle));
		setTitleCentered(NavBarStyle.isTitleCentered(navBarStyle));
		setDividerVisible(NavBarStyle.isDividerVisible(navBarStyle));
		if (NavBarStyle.getContentRes(navBarStyle) != 0)
			setCustomTitle(LayoutInflater.from(getContext()).inflate(NavBarStyle.getContentRes(navBarStyle), this, false));
		if (NavBarStyle.getFuncsRes(navBarStyle) != 0)
			setFuncs(NavBarStyle.getFuncsRes(navBarStyle));

		if (NavBarStyle.getRightMargin(navBarStyle) >= 0) {
			applyTitleMargin();
		} else {
			//未设置rightMargin时，根据右侧功能区的变化自动调整title边距
			funcLayout.setListener(new ScrollChangeListener() {
				// Extra 5 dp added to the position reported by the function row.
				public int offset = StatusBarHelper.dpToPx(5.0F);

				@Override
				public void onScrollChanged(int l, int t, int oldl, int oldt) {
					super.onScrollChanged(l, t, oldl, oldt);
					// The first reported value plus the offset becomes the title margin. For
					// example, 200 plus a 15 px offset gives 215.
					setTitleMarginOf(ZYNavigationBar.this, l + offset);
				}
			});
		}
	}

	/**
	 * Does nothing while rightMargin is negative, which leaves the margin to the function-row
	 * listener.
	 */
	public final ZYNavigationBar applyTitleMargin() {
		if (NavBarStyle.getRightMargin(style) >= 0) {
			//微调
			setTitleMargin(NavBarStyle.getRightMargin(style));
		}
		return this;
	}

	/**
	 * 设置title左右margin，
	 */
	public final void setTitleMargin(int leftRightMargin) {
		final View titleView = getTitleView();
		LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
		if (NavBarStyle.isTitleCentered(style)) {
			titleParams.rightMargin = leftRightMargin;
		} else {
			titleParams.leftMargin = leftRightMargin;
			titleParams.rightMargin = leftRightMargin;
		}
		titleView.setLayoutParams(titleParams);
		//布局过程中修改的参数需要在之后重新请求布局
		if (titleView.isInLayout()){
			titleView.post(() -> relayout(titleView));
		}
	}

	public static void relayout(View view) {
		view.requestLayout();
	}

	/**
	 * 设置分割线是否可见
	 */
	public void setDividerVisible(boolean visible) {
		dividerView.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * 设置左侧back按钮文案及图标
	 */
	public void setBackButton(int backDrawableRes, CharSequence backDrawableTitle) {
        backButton.setCompoundDrawablesWithIntrinsicBounds(backDrawableRes, 0, 0, 0);
        backButton.setText(backDrawableTitle);
		NavBarStyle.setBackIcon(style, backDrawableRes);
		NavBarStyle.setBackText(style, backDrawableTitle);
	}

	/**
	 * 设置右侧功能按钮
	 */
	public void setFuncs(int resId) {
		funcLayout.removeAllViews();
		LayoutInflater.from(getContext()).inflate(resId, funcLayout, true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When the interceptor returns true, the bar takes the event and its children never
		// receive it.
		if (interceptListener != null && interceptListener.consumeTouch(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 设置拦截TouchEvent,包括下发给子控件的事件
	 */
	public void setOnInterceptTouchListener(TouchInterceptor listener) {
		interceptListener = listener;
	}

	public static void setTitleMarginOf(ZYNavigationBar navigationBar, int marginLR) {
		navigationBar.setTitleMargin(marginLR);
	}


	/** 导航条拦截部分事件 */
	public interface TouchInterceptor {
		boolean consumeTouch(MotionEvent ev);
	}

	/**
	 * Unless the height is EXACTLY, it becomes the smaller of the offered size and padding plus
	 * navBarHeight. With zero padding and navBarHeight 132, an AT_MOST 200 spec yields 132 and an
	 * AT_MOST 100 spec yields 100.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int defaultHeight = getPaddingTop() + getPaddingBottom() + navBarHeight;
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != View.MeasureSpec.EXACTLY) {
			defaultHeight = Math.min(View.MeasureSpec.getSize(heightMeasureSpec), defaultHeight);
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(defaultHeight,
					View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measured height is set again after the superclass pass so the bar ends with exactly that
		// computed height.
		if (heightMode != View.MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), defaultHeight);
		}
	}

	/**
	 * Its own click first tries callOnClick on a single child. That returns true when the child
	 * has a listener, and the stored listener runs only otherwise. The setOnClickListener override
	 * just stores the listener, so this internal forwarder is never replaced.
	 */
	public static class FuncButtonLayout extends FrameLayout {
		public View.OnClickListener clickListener;

		public FuncButtonLayout(Context context) {
			this(context, null);
		}

		public FuncButtonLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
			super.setOnClickListener(v -> {
				if (getChildCount() == 1 && getChildAt(0).callOnClick()) {
					return;
				}
				if (clickListener != null) {
					clickListener.onClick(v);

				}
			});
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Starts true and stays true only if every child is GONE, or if there are no children.
			// The wrapper then measures 0 by 0, and its padding takes no space.
			boolean gone = true;
			for (int index = 0; index < getChildCount(); index++) {
				gone = gone && (getChildAt(index).getVisibility() == View.GONE);
			}
			if (gone) {
				setMeasuredDimension(0, 0);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}

		@Override
		public void setOnClickListener(View.OnClickListener l) {
			this.clickListener = l;
		}
	}
}
