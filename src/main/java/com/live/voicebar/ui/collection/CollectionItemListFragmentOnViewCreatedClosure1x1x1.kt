/*
 * Applies a newly picked sort and listing type to the view model's item filter and keeps the
 * keyword already in use.
 */
package com.live.voicebar.ui.collection

import com.live.voicebar.api.entity.ItemListingType
import com.live.voicebar.api.entity.ItemSortType
import unnamed.ItemFilter

internal class CollectionItemListFragmentOnViewCreatedClosure1x1x1(private val fragment: CollectionItemListFragment) :

    (ItemSortType, ItemListingType) -> Unit {

    override fun invoke(itemSortType: ItemSortType, itemListingType: ItemListingType) {

        // Keep the current keyword, replace sort and listing type
        val keyword = fragment.viewModel.itemFilter.value?.keyword ?: ""

        // Setting value replaces the whole filter object, so anything observing itemFilter gets
        // all three fields together.
        fragment.viewModel.itemFilter.value = ItemFilter(itemSortType, itemListingType, keyword)

    }

}
