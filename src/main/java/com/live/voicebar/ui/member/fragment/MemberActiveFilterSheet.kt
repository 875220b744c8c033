/*
 * Bottom sheet for choosing one activity type filter from six buttons. newInstance stores the
 * starting type as an int argument, and onViewCreated restores it and wires each button to update
 * the pending activeType and its highlight. Only the enter button passes the choice to
 * filterCallback before dismissing; exit dismisses without calling back.
 */
package com.live.voicebar.ui.member.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.ActiveType
import com.live.voicebar.widget.InitItemSheetBtnInitItemSheetBtnClosure
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseSheetFragment
import unnamed.ItemSheetButtonBinding
import unnamed.MemberSelectMenuSheetLayoutBinding
import unnamed.activeTypeOf
import unnamed.setDrawables

class MemberActiveFilterSheet : BaseSheetFragment() {
    private val binding by lazy { MemberSelectMenuSheetLayoutBinding.inflate(layoutInflater) }
    /**
     * Set by the caller before showing; while null, enter just dismisses.
     */
    var filterCallback: ((ActiveType) -> Unit)? = null
    var activeType = ActiveType.All

    private fun loadFilterArgument() {
        arguments?.let {
            // Reads the int code written by newInstance; a missing key reads as 0, and All is
            // given to activeTypeOf as the fallback.
            activeType = activeTypeOf(it.getInt(KEY_DATA), ActiveType.All)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be loaded before the closing refreshSelection call, or the highlight
        // would show the default All instead of the passed filter.
        loadFilterArgument()
        initFilterButton()
        binding.enter.setOnSafeClickListener {
            filterCallback?.invoke(activeType)
            dismissAllowingStateLoss()
        }
        binding.exit.setOnSafeClickListener {
            dismissAllowingStateLoss()
        }
        refreshSelection()
    }

    private fun initFilterButton() {
        val filterClickListener: (View) -> Unit = {
            val tag = it.tag
            if (tag is ActiveType) {
                activeType = tag
            }
            refreshSelection()
        }
        binding.filter1.initButtonWith(getString(R.string.app_all), ActiveType.All, filterClickListener)
        binding.filter2.initButtonWith(getString(R.string.activity_filter_buy), ActiveType.Buy, filterClickListener)
        binding.filter3.initButtonWith(getString(R.string.app_sale), ActiveType.Sell, filterClickListener)
        binding.filter4.initButtonWith("Mint", ActiveType.Mint, filterClickListener)
        binding.filter5.initButtonWith(getString(R.string.activity_filter_into), ActiveType.TurnIn, filterClickListener)
        binding.filter6.initButtonWith(getString(R.string.activity_filter_rollout), ActiveType.TurnOut, filterClickListener)
    }

    // The button's root carries its filter type as tag, read back by the click listener and the selection refresh
    private fun ItemSheetButtonBinding.initButtonWith(text: String, type: ActiveType, listener: (View) -> Unit) {
        content.setDrawables()
        root.contentDescription = text
        root.tag = type
        content.text = text
        root.setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(listener))
    }

    private fun refreshSelection() {
        listOf(
            binding.filter1.root,
            binding.filter2.root,
            binding.filter3.root,
            binding.filter4.root,
            binding.filter5.root,
            binding.filter6.root
        ).forEach {
            // A button is selected exactly when its tag equals the current type; the six tags are
            // distinct, so one button is highlighted at a time.
            it.isSelected = it.tag == activeType
        }
    }

    companion object {
        private const val KEY_DATA = "member_active_filter_data"

        fun newInstance(filter: ActiveType): MemberActiveFilterSheet {
            return MemberActiveFilterSheet().apply {
                arguments = Bundle().apply {
                    // Only the type code travels in the bundle, read back by loadFilterArgument.
                    putInt(KEY_DATA, filter.type)
                }
            }
        }
    }
}
