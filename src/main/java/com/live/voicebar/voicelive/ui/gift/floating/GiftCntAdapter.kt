/*
 * Fills the list in VLGiftCntPopup. Each row shows a count and its moral text. A row is marked
 * selected when its count equals the popup's selectedValue. Clicking a row hands its GiftCntInfo
 * to the popup's listener and then dismisses the popup.
 */
package com.live.voicebar.voicelive.ui.gift.floating

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norlavio.mojito.R
import com.common.SimpleQuickAdapter
import com.solvevio.voice_live.base.bean.GiftCntInfo
import unnamed.LiveStyle
import unnamed.QuickViewHolder
import unnamed.QuickViewHolderUtils
import unnamed.ViewUtils

internal class GiftCntAdapter(private val popup: VLGiftCntPopup) : SimpleQuickAdapter<GiftCntInfo>() {

    private fun onItemClick(view: View) {
        popup.onItemSelectedListener?.invoke(QuickViewHolderUtils.getHolder(view).getData<GiftCntInfo>())
        popup.dismiss()
    }

    override fun createView(parent: ViewGroup): View {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_vl_gift_cnt_popup_item, parent, false)
        // The typeface is applied once per created view rather than on every bind.
        ViewUtils.setTypeface(QuickViewHolderUtils.getHolder(itemView).getView(R.id.tvCnt) as TextView, LiveStyle.typeface)
        itemView.setOnClickListener { v -> onItemClick(v) }
        return itemView
    }

    override fun onBindItem(holder: QuickViewHolder, data: GiftCntInfo) {
        // This compares the raw count, so a -1 row is highlighted only when selectedValue is -1,
        // not when selectedValue equals fixedCount.
        holder.itemView.isSelected = data.cnt == popup.selectedValue
        // A -1 count is displayed as fixedCount when fixedCount is positive, so fixedCount 7
        // prints 7. Otherwise the raw value is printed, including -1.
        val cnt = if (data.cnt == -1 && popup.fixedCount > 0) popup.fixedCount else data.cnt
        (holder.getView(R.id.tvCnt) as TextView).text = cnt.toString()
        (holder.getView(R.id.tvMoral) as TextView).text = data.moral
    }
}
