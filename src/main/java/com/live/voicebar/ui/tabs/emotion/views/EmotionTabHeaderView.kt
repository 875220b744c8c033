/*
 * A two-panel header, follow and new, that stays in step with a ViewPager. Tapping a panel scrolls
 * the pager to page 0 or 1. Each page change shows the selected view of the active panel and the
 * unselected view of the other. Click listeners are set during construction but do nothing until
 * setViewPager supplies a pager.
 */
package com.live.voicebar.ui.tabs.emotion.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import unnamed.EmotionTabHeaderBinding

import com.mitalin.ktx.setOnSafeClickListener

class EmotionTabHeaderView constructor(context: Context,
                                       attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, and initialized before the init block, so the panels
     * exist when initClick runs.
     */
    val binding = EmotionTabHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stays null until setViewPager is called. The click handlers check it with safe calls.
     */
    private var viewPager: ViewPager? = null

    init {
        initClick()
    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        this.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateTabSelection(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Applies the indicator for the current page right away, because onPageSelected only fires
        // on later changes. A null pager falls back to page 0.
        updateTabSelection(this.viewPager?.currentItem ?: 0)
    }


    fun initClick() {
        binding.followPanel.setOnSafeClickListener {
            // Smooth-scrolls to page 0. The page listener then updates the indicators, so the
            // click handler does not call updateTabSelection itself.
            viewPager?.setCurrentItem(0,true)
        }
        binding.newPanel.setOnSafeClickListener {
            viewPager?.setCurrentItem(1,true)
        }
    }


    /**
     * Positions other than 0 and 1 leave all four views as they were. For example, position 2
     * changes nothing.
     */
    fun updateTabSelection(position: Int) {
        when (position) {
            0 -> {
                binding.followSelect.visibility = View.VISIBLE
                binding.followUnSelect.visibility = View.GONE
                binding.newSelect.visibility = View.GONE
                binding.newUnSelect.visibility = View.VISIBLE
            }
            1 -> {
                binding.followSelect.visibility = View.GONE
                binding.followUnSelect.visibility = View.VISIBLE
                binding.newSelect.visibility = View.VISIBLE
                binding.newUnSelect.visibility = View.GONE
            }
        }
    }
}
