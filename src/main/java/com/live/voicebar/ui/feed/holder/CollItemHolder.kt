/*
 * A holder binds a collection card: its avatar, its name, a price block and a tap that opens the
 * collection detail page. bindPrice either shows the price box with a signed percentage change and
 * widens the card to match its parent, or hides the box and shrinks the card to wrap its content.
 * The background and text styles are applied once in init rather than on every bind.
 */
package com.live.voicebar.ui.feed.holder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.ui.collection.CollectionDetailActivity
import com.live.voicebar.widget.glide.loadAvatar
import com.live.voicebar.widget.glide.loadImageSource
import unnamed.CollItemBinding
import unnamed.CollectionParser
import unnamed.ViewUtils

class CollItemHolder(view: View) : FlowHolder<Collection>(view) {
    private val binding: CollItemBinding = CollItemBinding.bind(view)

    init {
        binding.root.background = ContextCompat.getDrawable(context, R.drawable.nft_bg_collection_new)
        listOf(binding.changeText, binding.priceText, binding.unitText).forEach(ViewUtils::applyStyle)
    }

    override fun onBind(data: Collection) {
        binding.collAvatar.loadAvatar(CollectionParser.avatar(data), placeholderIcon = R.drawable.ic_avatar_default)
        binding.collName.text = data.name
        bindPrice(data)
        binding.root.setOnClickListener { CollectionDetailActivity.openByCollection(context, data) }
    }

    @SuppressLint("SetTextI18n")
    fun bindPrice(collection: Collection) {
        binding.wivPrice.loadImageSource(CollectionParser.priceIcon(collection))
        // A null price and an empty price string both fall through to the hidden-price branch
        // below.
        collection.price?.also {
            if (it.price.isNotEmpty()) {
                // Holders are reused, so each branch sets the width itself instead of relying on
                // the previous bind.
                binding.root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                binding.priceBox.visibility = View.VISIBLE
                binding.priceText.text = it.price
                val sb = StringBuilder()
                // Zero change gets no sign and is styled like a fall, not selected.
                if (it.change <= 0) {
                    binding.changeText.isSelected = false
                } else if (it.change > 0) {
                    sb.append("+")
                    binding.changeText.isSelected = true
                }
                // change is divided by 100: for example 250 gives "+2.5%", -75 gives "-0.75%" with
                // the minus sign from the number itself, and 0 gives "0.0%".
                sb.append("${it.change / 100f}%")
                binding.changeText.text = sb.toString()
                // Returning here skips the collapse block below.
                return
            }
        }
        binding.root.run {
            binding.priceBox.visibility = View.GONE
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun matches(data: Collection): Boolean {
        return false
    }
}
