// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves: a row of the adapter's title views (scrolling, or sharing the width in adjust mode) with the adapter's indicator below.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private LinearLayout mTitleContainer;
    private HorizontalScrollView mScrollView;
    private IPagerIndicator mIndicator;
    private boolean mAdjustMode;
    private boolean mSmoothScroll = true;
    private int mSpace;
    private int mItemPaddingLeft;
    private int mItemPaddingRight;
    private int mTopMargin;
    private int mBottomMargin;
    private int mCurrentIndex;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        init();
    }

    public void setSmoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    /** Space in px between two titles. */
    public void setSpace(int space) {
        mSpace = space;
    }

    /** Padding in px before the first and after the last title. */
    public void setItemPadding(int left, int right) {
        mItemPaddingLeft = left;
        mItemPaddingRight = right;
    }

    /** Margin in px above the titles. */
    public void setmIsNeedTopMargin(int topMargin) {
        mTopMargin = topMargin;
    }

    /** Margin in px below the titles. */
    public void setmIsNeedBottomMargin(int bottomMargin) {
        mBottomMargin = bottomMargin;
    }

    private void init() {
        removeAllViews();
        mScrollView = null;
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setPadding(mItemPaddingLeft, 0, mItemPaddingRight, 0);
        LayoutParams containerParams = new LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        containerParams.topMargin = mTopMargin;
        containerParams.bottomMargin = mBottomMargin;
        if (mAdjustMode) {
            addView(mTitleContainer, containerParams);
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            FrameLayout content = new FrameLayout(getContext());
            content.addView(mTitleContainer, containerParams);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            if (!(title instanceof View)) {
                continue;
            }
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (i > 0) {
                lp.leftMargin = mSpace;
            }
            mTitleContainer.addView((View) title, lp);
        }
        // The indicator here is never given the titles' positions. The library's navigator
        // measures the titles after layout and hands their bounds to its indicator, which draws
        // under them.
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            ((FrameLayout) mTitleContainer.getParent()).addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (count > 0) {
            mCurrentIndex = Math.min(mCurrentIndex, count - 1);
            onPageSelected(mCurrentIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Unlike the library's navigator, this stub passes scroll offsets only to the indicator.
        // On each scroll step the library also tells the titles how far they are entered or left,
        // and moves the scroll row with the finger. Here titles change and the row scrolls only in
        // onPageSelected.
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        if (mTitleContainer != null) {
            int count = mTitleContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mTitleContainer.getChildAt(i);
                if (child instanceof IPagerTitleView) {
                    if (i == position) {
                        ((IPagerTitleView) child).onSelected(i, count);
                    } else {
                        ((IPagerTitleView) child).onDeselected(i, count);
                    }
                }
            }
            View selected = mTitleContainer.getChildAt(position);
            if (mScrollView != null && selected != null) {
                int x = selected.getLeft() - (mScrollView.getWidth() - selected.getWidth()) / 2;
                if (mSmoothScroll) {
                    mScrollView.smoothScrollTo(x, 0);
                } else {
                    mScrollView.scrollTo(x, 0);
                }
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
