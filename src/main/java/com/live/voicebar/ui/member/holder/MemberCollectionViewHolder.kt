/*
 * Shows one collection in a member's holdings: avatar, name, verified badge, holding figures
 * (count, value, floor, average spend, profit or loss) and a collapsible two-column grid of that
 * collection's items. The grid fills on demand: tapping the expand icon shows cached items, or
 * shows a loading state and calls onLoadItems, and the icon stays disabled until showItems runs.
 * An ItemUpdateEvent for this collection copies non-null fields into the matching grid item and
 * refreshes it. matches merges the collection's itemList into the grid by item id.
 */
package com.live.voicebar.ui.member.holder

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.framework.channel.receiveEvent
import androidx.recyclerview.flow.adapter.FlowAdapter
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Item
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.collection.CollectionDetailActivity
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.ImageConfig
import unnamed.ItemHoldingBinding
import unnamed.ItemUpdateEvent
import unnamed.SkipField
import unnamed.getPriceUnit
import unnamed.getPriceUri
import unnamed.priceIconUri
import unnamed.getOwnedCount
import unnamed.getAvatarUri
import unnamed.getPrice
import unnamed.isVerified
import unnamed.withGridLayout
import unnamed.formatPrice

class MemberCollectionViewHolder(view: View) : FlowHolder<Collection>(view) {

    private val binding = ItemHoldingBinding.bind(view)
    private val flowAdapter by lazy { FlowAdapter.builder().addHolders(MemberCollectionItemViewHolder::class.java).build() }
    /**
     * Connects each created item holder's like icon to itemClickListener, passing the item that
     * holder currently shows.
     */
    private val flowHolderListener = object : FlowAdapter.HolderCallback<MemberCollectionItemViewHolder>() {
        override fun onHolderCreated(holder: MemberCollectionItemViewHolder) {
            super.onHolderCreated(holder)
            holder.binding.itemLikeIcon.setOnSafeClickListener {
                itemClickListener?.invoke(holder.data)
            }
        }
    }
    /**
     * Called when the list is expanded and no items are cached, and the caller is expected to
     * fetch them and then call showItems.
     */
    var onLoadItems: (() -> Unit)? = null
    var itemClickListener: ((item: Item) -> Unit)? = null

    init {
        // Clears existing callbacks first, so the adapter holds only this one listener.
        flowAdapter.clearHolderCallbacks()
        flowAdapter.addHolderCallback(flowHolderListener)
        binding.itemRecyclerView.withGridLayout(2).adapter = flowAdapter
        binding.itemRecyclerView.isNestedScrollingEnabled = false
        binding.expandIcon.setOnSafeClickListener {
            // Disabled so repeated taps cannot fire duplicate loads. Expanding re-enables it only
            // through showItems, while collapsing re-enables it right away.
            it.isEnabled = false
            // isSelected records the expanded state: selected means the list is open, so this tap
            // hides it.
            val selected = it.isSelected
            binding.itemListLayout.isGone = selected
            it.isSelected = !selected
            if (!selected) {
                val items = data.itemList
                if (!items.isNullOrEmpty()) {
                    showItems(items)
                } else {
                    binding.stateLayout.showLoading()
                    onLoadItems?.invoke()
                }
            } else {
                binding.expandIcon.isEnabled = true
            }
        }
        binding.floorTitleLayout.setOnSafeClickListener {
            val currency = data.getPriceUnit()
            // The toast appears only when the collection has a price unit.
            if (currency.isNotEmpty()) {
                showToastMessage(context.getString(R.string.collection_exchange_toast) + " " + currency)
            }
        }
        binding.root.setOnSafeClickListener {
            CollectionDetailActivity.openByCollection(context, data)
        }

        // The event is received for items of any collection, so it is matched first by collection
        // id and then by item id.
        receiveEvent<ItemUpdateEvent> { event ->
            if (data.collectionId == event.item.collection?.collectionId) {
                val item = flowAdapter.allItems().find { it is Item && it.id == event.itemId }
                if (item != null && item is Item) {
                    // Reflective merge: every non-static field without SkipField that is non-null
                    // in the event item overwrites the held item. Null fields leave the old value,
                    // so an event carrying only a new like state keeps the existing name and
                    // image.
                    Item::class.java.declaredFields.forEach { field ->
                        //需要添加 SkipField 注解, 忽略不赋值
                        if (field.getAnnotation(SkipField::class.java) != null || java.lang.reflect.Modifier.isStatic(field.modifiers)) return@forEach
                        val accessible = field.isAccessible
                        field.isAccessible = true
                        if (field.get(event.item) != null) {
                            field[item] = field[event.item]
                        }
                        field.isAccessible = accessible
                    }
                    // Refreshes only the changed item in place, passing a payload.
                    flowAdapter.updateItem(binding.itemRecyclerView, item, "payload")
                }
            }
        }
    }

    /**
     * Replaces the grid with the loaded list, swaps loading for content and re-enables the expand
     * icon.
     */
    fun showItems(list: List<Item>) {
        flowAdapter.setData(list)
        binding.stateLayout.showContent()
        binding.expandIcon.isEnabled = true
    }

    override fun onBind(data: Collection) {
        binding.avatar.loadImageSource(data.getAvatarUri(),
            imageConfig = ImageConfig(error = R.drawable.ic_collection_default))
        binding.name.text = data.name
        binding.verifiedIcon.isVisible = data.isVerified()
        // Empties the grid left over from the previous collection on this recycled holder before
        // matches merges in this collection's items.
        flowAdapter.setData(emptyList<Item>())
        matches(data)
    }

    @SuppressLint("SetTextI18n")
    override fun matches(data: Collection): Boolean {
        binding.holderNum.text = context.getString(R.string.profile_nft_cell_holder_value, data.getOwnedCount())
        binding.holderValue.text = data.userOwnedItemOverview?.holderValue.formatPrice()
        binding.holderValueIcon.loadImageSource(data.userOwnedItemOverview?.holderValue.priceIconUri())
        binding.floor.text = data.userOwnedItemOverview?.floorPrice.formatPrice()
        binding.floorIcon.loadImageSource(data.userOwnedItemOverview?.floorPrice.priceIconUri())
        val currencyIcon = data.getPriceUri()
        binding.priceExchangeIcon.isVisible = data.getPriceUnit().isNotEmpty() && currencyIcon.toString().isNotEmpty()
        binding.priceExchangeIcon.loadImageSource(currencyIcon)
        binding.avgPrice.text = data.userOwnedItemOverview?.avgSpendValue.formatPrice()
        binding.avgIcon.loadImageSource(data.userOwnedItemOverview?.avgSpendValue.priceIconUri())
        val value = data.userOwnedItemOverview?.profitLoss.getPrice()
        val price = data.userOwnedItemOverview?.profitLoss.formatPrice()
        // The sign picks the state: above zero is enabled and selected, below zero is enabled and
        // unselected, and zero is disabled. In the zero case isSelected keeps its earlier value.
        when {
            value > 0 -> {
                binding.profit.text = price
                binding.profit.isEnabled = true
                binding.profit.isSelected = true
            }

            value < 0 -> {
                binding.profit.text = price
                binding.profit.isEnabled = true
                binding.profit.isSelected = false
            }

            else -> {
                binding.profit.text = price
                binding.profit.isEnabled = false
            }
        }
        binding.profitIcon.loadImageSource(data.userOwnedItemOverview?.profitLoss.priceIconUri())
        val items = data.itemList
        // Items already in the grid, matched by id, are updated in place. New ones are each
        // inserted at position 0, so [A, B] added to an empty grid shows B then A.
        if (items != null) {
            for (item in items) {
                if (flowAdapter.allItems().find { it is Item && it.id == item.id } != null) {
                    flowAdapter.updateItem(binding.itemRecyclerView, item)
                } else {
                    flowAdapter.addItem(0, item)
                }
            }
        }
        return true
    }

    /**
     * Refreshes a single grid item without resetting the rest.
     */
    fun updateItem(item: Item) {
        flowAdapter.updateItem(binding.itemRecyclerView, item)
    }

}
