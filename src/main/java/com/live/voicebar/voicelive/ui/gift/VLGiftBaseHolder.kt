/*
 * Shared grid-cell holder for gifts. Subclasses supply the GiftJson, and bindGift draws its image,
 * name, price, duration and lock state into a GiftItemBinding. Tapping a locked gift opens its
 * click route instead of selecting it; otherwise the cell toggles its selected state and reports
 * the item, or null, to a select action. That action and the selection checker are both read from
 * the holder's adapter by field name through ListUtils, so they are null when the adapter lacks
 * those fields.
 */
package com.live.voicebar.voicelive.ui.gift

import android.net.Uri
import android.view.View
import com.live.voicebar.voicelive.extra_ref.SchemeUtils
import androidx.recyclerview.flow.adapter.FlowHolder
import com.solvevio.voice_live.base.bean.GiftJson
import unnamed.GiftItemBinding
import unnamed.ListUtils
import unnamed.getGiftCoinData
import unnamed.getGiftImageUrl
import unnamed.setOptionalText

abstract class VLGiftBaseHolder<T : Any>(view: View) : FlowHolder<T>(view) {
    init {
        view.setOnClickListener {
            val locked = getGiftJson()?.lockInfo?.locked ?: false
            if (locked) {
                SchemeUtils.openUri(
                    context,
                    getGiftJson()?.lockInfo?.run { clickRoute }?.let(Uri::parse), null)
            } else {
                it.isSelected = !it.isSelected
                selectAction?.invoke(if (it.isSelected) data else null)
            }
        }
    }

    /**
     * 需要重写该方法
     */
    abstract fun getGiftJson(): GiftJson?

    val selectedChecker: ((Any) -> Boolean)?
        get() = ListUtils.getField(ListUtils.getAdapter(this), "isSelectedGetter") as ((Any) -> Boolean)?

    override fun matches(data: T): Boolean {
        return ListUtils.matches<VLGiftBaseHolder<T>, T>(this, data)
    }

    val selectAction: ((Any?) -> Unit)?
        get() = ListUtils.getField(ListUtils.getAdapter(this), "selectAction") as ((Any?) -> Unit)?

    fun bindGift(binding: GiftItemBinding, gift: GiftJson, type: Int = 0) {
        val lockInfoX = gift.lockInfo
        val locked = lockInfoX?.locked == true
        if (locked) {
            val x = gift.imgInfo?.thumb
            // A locked gift shows only its thumbnail when one is present; otherwise it falls back
            // to the resolved URL without image info.
            if (!x.isNullOrEmpty()) {
                binding.giftImage.loadWebImage(x)
            } else {
                binding.giftImage.bindDataFull(
                    null,
                    getGiftImageUrl(gift = gift, bizUrlFirst = type == 1)
                )
            }
        } else {
            binding.giftImage.bindDataFull(
                gift.imgInfo,
                getGiftImageUrl(gift = gift, bizUrlFirst = type == 1)
            )
        }
        binding.hintView.visibility = View.GONE
        binding.nameText.text = gift.name
        val coinData = getGiftCoinData(gift)
        binding.iconView.setImageResource(coinData?.coinImg ?: 0)
        binding.priceText.text = gift.price.toString()
        val mTr = if (gift.durDays > 0 && type != 1) {
            "${gift.durDays}天"
        } else {
            null
        }
        binding.tvRBText.setOptionalText(mTr)
        if (locked) {
            binding.lockView.visibility = View.VISIBLE
            binding.lockInfoText.text = lockInfoX!!.lockInfo
        } else {
            binding.lockView.visibility = View.GONE
        }
        // Requires data to be bound. The selected look is restored from the adapter's checker so a
        // reused cell does not keep a stale highlight; with no checker it shows as unselected.
        binding.root.isSelected = selectedChecker?.invoke(data!!) ?: false
    }

    fun setupImageView(binding: GiftItemBinding) {
        binding.giftImage.clearWebImage()
    }
}
