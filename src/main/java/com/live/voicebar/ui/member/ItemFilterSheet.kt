/*
 * Bottom sheet that lets the user pick one of four item sort orders. create stores the initial
 * sort as its string key in the arguments, and onViewCreated maps that key back to an
 * ItemSortType. Each of the four buttons carries its ItemSortType as its view tag. A click copies
 * that tag into selectedSortType, and refreshSelection then marks the one button whose tag
 * matches. Enter passes the selection to sortCallback and dismisses; exit dismisses without
 * calling back.
 */
package com.live.voicebar.ui.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.ItemSortType
import com.live.voicebar.widget.InitItemSheetBtnInitItemSheetBtnClosure
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseSheetFragment
import unnamed.ItemFilterSheetBinding
import unnamed.FcLayoutFilterBtnBinding
import unnamed.TextViewUtils

class ItemFilterSheet : BaseSheetFragment() {

    companion object {

        private const val ARG_ITEM_FILTER_SORT_TYPE = "item_filter_sort_type"

        fun create(sortType: ItemSortType): ItemFilterSheet {
            return ItemFilterSheet().apply {
                arguments = Bundle().apply {
                    // Only the string key is stored; readSortTypeArgument turns it back into the
                    // enum.
                    putString(ARG_ITEM_FILTER_SORT_TYPE, sortType.sortType)
                }
            }
        }
    }

    private val binding by lazy { ItemFilterSheetBinding.inflate(layoutInflater) }
    /**
     * Set by the host after create. Unlike the sort type, it is not in the arguments, and when it
     * is null, enter only dismisses.
     */
    var sortCallback: ((ItemSortType) -> Unit)? = null
    /**
     * Used when the arguments hold no sort key.
     */
    private var selectedSortType: ItemSortType = ItemSortType.CurPriceUp

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        readSortTypeArgument()

        // If a view's tag is not an ItemSortType, the current selection is kept.
        val sortClickListener: (View) -> Unit = {
            selectedSortType = it.tag as? ItemSortType ?: selectedSortType
            refreshSelection()
        }

        binding.sort1.apply {
            setupButton(
                button = this,
                sortType = ItemSortType.TransferT,
                text = "最近添加",
                endIcon = null
            )
            // All four buttons share the same listener; the behaviour of each one comes only from
            // its tag.
            root.setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(sortClickListener))
        }
        binding.sort2.apply {
            setupButton(
                button = this,
                sortType = ItemSortType.CurPriceUp,
                text = "价格",
                endIcon = R.drawable.ic_nft_sort_up_small
            )
            root.setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(sortClickListener))
        }
        binding.sort3.apply {
            setupButton(
                button = this,
                sortType = ItemSortType.CurPriceDown,
                text = "价格",
                endIcon = R.drawable.ic_nft_sort_down_small
            )
            root.setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(sortClickListener))
        }
        binding.sort4.apply {
            setupButton(
                button = this,
                sortType = ItemSortType.MostLike,
                text = "最多喜欢",
                endIcon = null
            )
            root.setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(sortClickListener))
        }

        // The callback receives the last clicked sort, or the initial one if no button was
        // clicked.
        binding.enter.setOnSafeClickListener {
            sortCallback?.invoke(selectedSortType)
            dismissAllowingStateLoss()
        }
        binding.exit.setOnSafeClickListener { dismissAllowingStateLoss() }

        refreshSelection()
    }

    private fun readSortTypeArgument() {
        // With no arguments or no key, the default CurPriceUp stays.
        val sortType = arguments?.getString(ARG_ITEM_FILTER_SORT_TYPE) ?: return
        // Unknown keys fall back to CurPriceUp. ListingT is accepted, but no button carries it, so
        // refreshSelection then selects none of the four.
        selectedSortType = when (sortType) {
            ItemSortType.MostLike.sortType -> ItemSortType.MostLike
            ItemSortType.TransferT.sortType -> ItemSortType.TransferT
            ItemSortType.ListingT.sortType -> ItemSortType.ListingT
            ItemSortType.CurPriceDown.sortType -> ItemSortType.CurPriceDown
            else -> ItemSortType.CurPriceUp
        }
    }

    private fun setupButton(
        button: FcLayoutFilterBtnBinding,
        sortType: ItemSortType,
        text: String,
        endIcon: Int?
    ) {
        // With a null endIcon, setDrawables is called without a right drawable.
        if (endIcon == null) {
            TextViewUtils.setDrawables(button.content)
        } else {
            TextViewUtils.setDrawables(button.content, right = endIcon)
        }
        button.root.apply {
            contentDescription = text
            // This tag is what both the click listener and refreshSelection compare against.
            tag = sortType
        }
        button.content.text = text
    }

    /**
     * Compares each root's tag with selectedSortType using ==, so exactly one button is selected
     * whenever the selection is one of the four tagged types.
     */
    private fun refreshSelection() {
        listOf(
            binding.sort1.root,
            binding.sort2.root,
            binding.sort3.root,
            binding.sort4.root
        ).forEach { it.isSelected = it.tag == selectedSortType }
    }

}
