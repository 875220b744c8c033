/*
 * A horizontal strip of four text tabs that keeps the selected tab's index in a state flow. Each
 * tab carries its index as its tag. Clicking a tab that is not selected writes that index to the
 * flow and then updates every tab's selected flag to match. A value written to currentTabStateFlow
 * from outside changes the flow but does not update the tabs' look.
 */
package com.live.voicebar.ui.tabs.nft.goldendog.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.TextView

import com.mitalin.ktx.setOnSafeClickListener

import unnamed.GoldenDogFragmentTabViewBinding
import kotlinx.coroutines.flow.MutableStateFlow

class GoldenDogFragmentTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {

    val binding: GoldenDogFragmentTabViewBinding by lazy { GoldenDogFragmentTabViewBinding.inflate(LayoutInflater.from(context), this) }

    // 当前页面索引
    private val currentTabState: MutableStateFlow<Int> = MutableStateFlow(0)

    val currentTabStateFlow: MutableStateFlow<Int>
        get() = currentTabState

    init {
        isHorizontalScrollBarEnabled = false

        // These tags are the values written to the flow and compared in refreshSelection. They
        // must stay distinct Ints, because a tab whose tag is not an Int does nothing when
        // clicked.
        binding.preMint.tag = 0
        binding.upcomingMint.tag = 1
        binding.vRecommend.tag = 2
        binding.attention.tag = 3

        tabList.forEach { tabView ->
            tabView.setOnSafeClickListener {
                // A click on the tab that is already selected is ignored, so the flow is not
                // written again.
                if (tabView.isSelected) return@setOnSafeClickListener
                val index = tabView.tag
                if (index is Int) {
                    currentTabState.value = index
                    refreshSelection()
                }
            }
        }

        // Marks tab 0 as selected at startup, which matches the flow's initial value.
        refreshSelection()
    }

    private fun refreshSelection() {
        tabList.forEach { tabView ->
            tabView.isSelected = tabView.tag == currentTabState.value
        }
    }

    /**
     * A new list is built from the binding on each access.
     */
    private val tabList: List<TextView>
        get() = listOf(binding.preMint, binding.upcomingMint, binding.vRecommend, binding.attention)
}
