/*
 * Two-tab horizontal strip whose selection lives in a state flow; a tap on an unselected tab
 * writes that tab's Int tag into the flow and then re-marks the selection from it.
 */
package com.live.voicebar.ui.tabs.nft.follow.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.TextView
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.ViewNftFollowTabBinding

class NftFollowTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {
    /**
     * Inflated with this view as parent, so the tab layout becomes this scroll view's content on
     * first access.
     */
    val binding by lazy {
        ViewNftFollowTabBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }
    /**
     * Built anew on each access; order is token, then NFT.
     */
    private val tabList: List<TextView>
        get() = listOf(binding.followToken, binding.followNft)
    /**
     * Starts at 0, so the token tab is selected first; a value written from outside shows only
     * after refreshTabs is called.
     */
    val currentTabStateFlow: MutableStateFlow<Int> = MutableStateFlow(0)

    init {
        this.isHorizontalScrollBarEnabled = false
        // Each tab's tag is the state value it stands for
        binding.followToken.tag = 0
        binding.followNft.tag = 1
        tabList.forEach {
            it.setOnSafeClickListener {
                // Tapping the current tab emits nothing.
                if (it.isSelected) return@setOnSafeClickListener
                val tag = it.tag
                if (tag is Int) {
                    currentTabStateFlow.value = tag
                    refreshTabs()
                }
            }
        }
        refreshTabs()
    }

    fun refreshTabs() {
        tabList.forEach {
            it.isSelected = it.tag == currentTabStateFlow.value
        }
    }

    companion object
}
