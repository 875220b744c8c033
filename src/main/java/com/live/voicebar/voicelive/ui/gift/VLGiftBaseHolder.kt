package com.live.voicebar.voicelive.ui.gift

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.solvevio.voice_live.base.bean.GiftJson
import unnamed.GiftItemBinding
import unnamed.ListUtils
import unnamed.UserOpHelper
import unnamed.getGiftCoinData
import unnamed.getGiftImageUrl
import unnamed.setTextOrHide

/**
 * Selection state and the select callback are read by reflection from the adapter fields
 * "isSelectedGetter" and "selectAction".
 */
abstract class VLGiftBaseHolder<T : Any>(view: View) : FlowHolder<T>(view) {
    init {
        view.setOnClickListener {
            // A locked gift opens its unlock route instead of toggling selection.
            val locked = getGiftJson()?.lockInfo?.isLocked ?: false
            if (locked) {
                UserOpHelper.route(
                    context,
                    getGiftJson()?.lockInfo?.run { clickRoute })
            } else {
                it.isSelected = !it.isSelected
                // Deselecting reports null so listeners see the cleared selection.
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
        val locked = lockInfoX?.isLocked == true
        // Locked gifts prefer the plain thumbnail URL; without one they fall back to the computed
        // image URL without imgInfo.
        if (locked) {
            val x = gift.imgInfo?.thumb
            if (!x.isNullOrEmpty()) {
                binding.giftImage.loadWebImage(x)
            } else {
                binding.giftImage.bindImage(
                    null,
                    getGiftImageUrl(gift = gift, small = type != 1)
                )
            }
        } else {
            binding.giftImage.bindImage(
                gift.imgInfo,
                getGiftImageUrl(gift = gift, small = type != 1)
            )
        }
        binding.hintView.visibility = View.GONE
        binding.nameText.text = gift.name
        val coinData = getGiftCoinData(gift)
        binding.iconView.setImageResource(coinData.imgId)
        binding.priceText.text = gift.price.toString()
        // Duration text only for non-bag items (type != 1) with a positive day count, e.g. durDays
        // 7 gives "7天".
        val mTr = if (gift.durDays > 0 && type != 1) {
            "${gift.durDays}天"
        } else {
            null
        }
        binding.tvRBText.setTextOrHide(mTr)
        if (locked) {
            binding.lockView.visibility = View.VISIBLE
            binding.lockInfoText.text = lockInfoX!!.lockInfo
        } else {
            binding.lockView.visibility = View.GONE
        }
        // data must be bound before this runs, otherwise the non-null assertion throws.
        binding.root.isSelected = selectedChecker?.invoke(data!!) ?: false
    }

    fun setupImageView(binding: GiftItemBinding) {
        binding.giftImage.clearWebImage()
    }
}
