/*
 * A bottom sheet for picking a sort order and a listing type. newInstance stores the current
 * choices as strings in the arguments, and onViewCreated reads them back. It then binds each
 * option button with its enum value as the view tag. Option clicks update the matching field and
 * refresh the highlight. Confirm passes both values to filterListener and dismisses, while cancel
 * only dismisses. Nothing is reported if filterListener is unset.
 */
package com.live.voicebar.ui.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.ItemListingType
import com.live.voicebar.api.entity.ItemSortType
import com.live.voicebar.widget.InitItemSheetBtnInitItemSheetBtnClosure
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseSheetFragment
import unnamed.FcLayoutFilterBtnBinding
import unnamed.ItemFilterSheetBinding
import unnamed.setDrawables

class CollectionItemFilterSheet : BaseSheetFragment() {
    private val binding by lazy { ItemFilterSheetBinding.inflate(layoutInflater) }

    /**
     * These defaults hold until readArguments replaces them with a recognised stored value.
     */
    private var sortType = ItemSortType.CurPriceUp

    private var listingType = ItemListingType.All

    var filterListener: ((ItemSortType, ItemListingType) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Must run before the buttons and highlights are set up so the first selection reflects
        // the passed-in values.
        readArguments()

        val sortClickListener: (View) -> Unit = {
            // 处理Sort选项类型
            (it.tag as? ItemSortType)?.let {
                sortType = it
            }
            updateSortSelection()
        }

        val listingClickListener: (View) -> Unit = {
            (it.tag as? ItemListingType)?.let {
                listingType = it
            }
            updateListingSelection()
        }

        getString(R.string.item_filter_price).apply {
            // Both price buttons share one label and differ only by the up or down end drawable.
            binding.sort1.invoke(this, ItemSortType.CurPriceUp, sortClickListener, R.drawable.ic_nft_sort_up_small)
            binding.sort2.invoke(this, ItemSortType.CurPriceDown, sortClickListener, R.drawable.ic_nft_sort_down_small)
        }

        binding.sort3.invoke(getString(R.string.item_filter_new), ItemSortType.ListingT, sortClickListener)
        binding.sort4.invoke(getString(R.string.item_filter_likes), ItemSortType.MostLike, sortClickListener)

        binding.state1.invoke(getString(R.string.app_all), ItemListingType.All, listingClickListener)
        binding.state2.invoke(getString(R.string.item_filter_dutch), ItemListingType.Dutch, listingClickListener)
        binding.state3.invoke(getString(R.string.item_filter_auction), ItemListingType.English, listingClickListener)

        binding.enter.setOnSafeClickListener {
            filterListener?.invoke(sortType, listingType)
            dismissAllowingStateLoss()
        }

        binding.exit.setOnSafeClickListener {
            dismissAllowingStateLoss()
        }

        // Sets the initial highlight, since no click has happened yet.
        updateSortSelection()
        updateListingSelection()
    }

    /**
     * Configures one option button: label, accessibility text, tag and drawable. A click listener
     * is attached only when one is given.
     */
    private fun FcLayoutFilterBtnBinding.invoke(
        text: String,
        tag: Any? = null,
        clickListener: ((View) -> Unit)? = null,
        @DrawableRes endDrawableId: Int = 0,
    ) {
        content.setDrawables(0, 0, endDrawableId, 0)
        root.contentDescription = text
        root.tag = tag
        content.text = text
        clickListener?.let {
            root.setOnSafeClickListener(InitItemSheetBtnInitItemSheetBtnClosure(it))
        }
    }

    /**
     * Maps stored strings back to values. An unknown string falls back to CurPriceUp or All, and a
     * missing key leaves the field as it was. TransferT can be restored even though no button
     * carries it, and then none of the four sort buttons shows selected.
     */
    private fun readArguments() {
        arguments?.getString(ITEM_SORT_TYPE)?.let {
            sortType = when (it) {
                ItemSortType.MostLike.sortType -> ItemSortType.MostLike
                ItemSortType.TransferT.sortType -> ItemSortType.TransferT
                ItemSortType.ListingT.sortType -> ItemSortType.ListingT
                ItemSortType.CurPriceDown.sortType -> ItemSortType.CurPriceDown
                ItemSortType.CurPriceUp.sortType -> ItemSortType.CurPriceUp
                else -> ItemSortType.CurPriceUp
            }
        }
        arguments?.getString(ITEM_LISTING_TYPE)?.let {
            listingType = when (it) {
                ItemListingType.All.listingType -> ItemListingType.All
                ItemListingType.Dutch.listingType -> ItemListingType.Dutch
                ItemListingType.English.listingType -> ItemListingType.English
                else -> ItemListingType.All
            }
        }
    }

    private fun updateSortSelection() {
        listOf(binding.sort1.root, binding.sort2.root, binding.sort3.root, binding.sort4.root).forEach { v ->
            v.isSelected = v.tag === sortType
        }
    }

    private fun updateListingSelection() {
        listOf(binding.state1.root, binding.state2.root, binding.state3.root).forEach { v ->
            v.isSelected = v.tag === listingType
        }
    }

    companion object Factory {
        private const val ITEM_SORT_TYPE = "collection_sort_type"
        private const val ITEM_LISTING_TYPE = "collection_listing_type"

        /**
         * Only these arguments feed the initial state. Choices changed but not confirmed are kept
         * in plain fields, which readArguments resets whenever the view is created again.
         */
        fun newInstance(sortType: ItemSortType, listingType: ItemListingType) = CollectionItemFilterSheet().apply {
            val bundle = Bundle()
            bundle.putString(ITEM_SORT_TYPE, sortType.sortType)
            bundle.putString(ITEM_LISTING_TYPE, listingType.listingType)
            arguments = bundle
        }
    }
}
