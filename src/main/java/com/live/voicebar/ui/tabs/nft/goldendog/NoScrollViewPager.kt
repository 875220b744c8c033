/*
 * ViewPager that answers false to every canScrollHorizontally query, whichever direction is asked
 * about.
 */
package com.live.voicebar.ui.tabs.nft.goldendog

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    override fun canScrollHorizontally(direction: Int): Boolean = false
}
