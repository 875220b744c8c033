/*
 * Binds one airdrop goods entity to its history row, showing its icon, name, stock and participant
 * count.
 */
package com.live.voicebar.ui.airdropwall.history

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.widget.glide.loadImageSourceWithDefaults
import unnamed.AirdropWallGoodsUtils
import unnamed.ViewHolderAirdropWallHistoryBinding

/**
 * @description 空投的ViewHolder
 */
class AirdropWallHistoryViewHolder(view: View) : FlowHolder<AirdropWallGoods>(view) {

    /**
     * Bound once at construction, so every onBind reuses the same view references.
     */
    private val binding = ViewHolderAirdropWallHistoryBinding.bind(view)

    override fun matches(data: AirdropWallGoods): Boolean {
        // Returns false for every item, whatever its contents.
        return false
    }

    override fun onBind(data: AirdropWallGoods) {
        with(binding) {
            goodsIcon.loadImageSourceWithDefaults(AirdropWallGoodsUtils.getAvatarUri(data))// 图标
            nameText.text = data.name ?: "" //商品名称
            // A null stock becomes 0, so the label reads the prefix string followed by 0.
            stockText.text = context.getString(R.string.airdrop_activitie_white) + (data.stock ?: 0L)
            participantsText.text = context.getString(R.string.airdrop_activitie_participants) + (data.participantCount ?: 0L) //参加人数
        }
    }
}
