/*
 * Shows a bottom sheet where the user picks one sort order and one collection filter, and reports
 * the pair back only when the enter button is tapped. The create factory stores both choices as
 * strings in the arguments. readArguments parses them back into the two fields when the view is
 * created. Each option button carries its enum value as a view tag, and one shared click listener
 * per group copies that tag into the field and then refreshes which button is highlighted.
 */
package com.live.voicebar.ui.member.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.CollectionFilter
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.widget.InitItemSheetBtnInitItemSheetBtnClosure
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseSheetFragment
import unnamed.NftsFilterSheetBinding
import unnamed.setDrawables

internal class NftsFilterSheet : BaseSheetFragment() {

    /**
     * Inflated from the fragment's own layoutInflater on first use, so onCreateView returns this
     * root and does not use the inflater or container it is given.
     */
    private val binding: NftsFilterSheetBinding by lazy {
        NftsFilterSheetBinding.inflate(layoutInflater)
    }

    /**
     * The working selection. Clicks change it, enter reports it, and these start values stay in
     * place when the sheet has no arguments.
     */
    private var sortType = CollectionSortType.ValueDown
    private var filter = CollectionFilter.ALL

    /**
     * Set by the caller. It receives the current pair only on enter; exit dismisses without
     * calling it.
     */
    var resultListener: ((CollectionSortType, CollectionFilter) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must be read and the button tags set before the two update calls below,
        // because highlighting compares each tag with the fields. If the tags were unset, no
        // button would be selected.
        readArguments()
        initSortButton()
        initFilterButton()
        binding.enter.setOnSafeClickListener {
            resultListener?.invoke(sortType, filter)
            dismissAllowingStateLoss()
        }
        binding.exit.setOnSafeClickListener {
            dismissAllowingStateLoss()
        }
        updateSortSelection()
        updateFilterSelection()
    }

    private fun readArguments() {
        arguments?.let {
            // Both parse calls are given the same defaults as the field initialisers, ValueDown
            // and ALL, as their second argument.
            sortType = parseSortType(
                it.getString(NFT_FILTER_SHEET_SORT_TYPE),
                CollectionSortType.ValueDown,
            )
            filter = parseFilter(
                it.getString(NFT_FILTER_SHEET_FILTER),
                CollectionFilter.ALL,
            )
        }
    }

    private fun initFilterButton() {
        // A tag that is not a CollectionFilter leaves the field unchanged, but the highlight is
        // still refreshed.
        val filterClickListener: (View) -> Unit = {
            (it.tag as? CollectionFilter)?.let { filter ->
                this@NftsFilterSheet.filter = filter
            }
            updateFilterSelection()
        }
        val filterAllText = getString(R.string.profile_nft_filter_all)
        binding.filter1.apply {
            content.setDrawables()
            root.contentDescription = filterAllText
            root.tag = CollectionFilter.ALL
            content.text = filterAllText
            root.setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(filterClickListener))
        }
        val filterHiddenText = getString(R.string.profile_nft_filter_hidden)
        binding.filter2.apply {
            content.setDrawables()
            root.contentDescription = filterHiddenText
            root.tag = CollectionFilter.HiddenSmall
            content.text = filterHiddenText
            root.setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(filterClickListener))
        }
    }

    private fun initSortButton() {
        val sortClickListener: (View) -> Unit = {
            (it.tag as? CollectionSortType)?.let { sortType ->
                this@NftsFilterSheet.sortType = sortType
            }
            updateSortSelection()
        }
        val sortPriceText = getString(R.string.profile_nft_filter_price)
        binding.sort1.apply {
            content.setDrawables()
            root.contentDescription = sortPriceText
            root.tag = CollectionSortType.ValueDown
            content.text = sortPriceText
            root.setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(sortClickListener))
        }
        val sortAddTimeText = getString(R.string.profile_nft_filter_addtime)
        binding.sort2.apply {
            content.setDrawables()
            root.contentDescription = sortAddTimeText
            root.tag = CollectionSortType.CreateTimeDown
            content.text = sortAddTimeText
            root.setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(sortClickListener))
        }
    }

    private fun updateFilterSelection() {
        // The highlight follows the tag. For example, when filter is HiddenSmall, filter1 (tagged
        // ALL) is deselected and filter2 is selected, so exactly one button per group lights up.
        listOf(
            binding.filter1.root,
            binding.filter2.root,
        ).forEach {
            it.isSelected = it.tag == filter
        }
    }

    private fun updateSortSelection() {
        listOf(
            binding.sort1.root,
            binding.sort2.root,
        ).forEach {
            it.isSelected = it.tag == sortType
        }
    }

    internal companion object {
        internal const val NFT_FILTER_SHEET_SORT_TYPE = "nft_filter_sheet_sort_type"
        internal const val NFT_FILTER_SHEET_FILTER = "nft_filter_sheet_filter"

        /**
         * Stores the string forms sortType.sortType and filter.filter under the two keys above,
         * which readArguments reads back.
         */
        internal fun create(
            sortType: CollectionSortType,
            filter: CollectionFilter,
        ): NftsFilterSheet {
            return NftsFilterSheet().apply {
                arguments = Bundle().apply {
                    putString(NFT_FILTER_SHEET_SORT_TYPE, sortType.sortType)
                    putString(NFT_FILTER_SHEET_FILTER, filter.filter)
                }
            }
        }
    }

}
