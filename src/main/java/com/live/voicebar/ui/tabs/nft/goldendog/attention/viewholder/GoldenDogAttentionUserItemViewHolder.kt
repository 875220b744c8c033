package com.live.voicebar.ui.tabs.nft.goldendog.attention.viewholder

import android.content.Intent
import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.GoldenDogUserItem
import com.live.voicebar.ui.tabs.nft.goldendog.attention.activity.GoldenDogAttentionEditActivity
import com.live.voicebar.widget.glide.loadImageSource
import com.mitalin.ktx.setOnSafeClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.ViewHolderGoldenDogAttentionUserItemBinding
import unnamed.iconUri

/**
 * A project the member added by hand; a tap opens it in the edit screen, which reads it from
 * "golden_dog_user_item".
 */
internal class GoldenDogAttentionUserItemViewHolder(view: View) : FlowHolder<GoldenDogUserItem>(view) {

    private val binding = ViewHolderGoldenDogAttentionUserItemBinding.bind(view)
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    init {
        view.setOnSafeClickListener {
            val intent = Intent(it.context, GoldenDogAttentionEditActivity::class.java)
            intent.putExtra("golden_dog_user_item", data)
            it.context.startActivity(intent)
        }
    }

    override fun onBind(data: GoldenDogUserItem) {
        binding.avatar.loadImageSource(data.iconUri())
        binding.name.text = data.name ?: ""
        matches(data)
    }

    override fun matches(data: GoldenDogUserItem): Boolean {
        val mintTime = data.mintTime ?: 0L
        binding.mintTime.text = if (mintTime > 0L) timeFormat.format(Date(mintTime * 1000L)) else ""
        binding.remark.text = data.remark ?: ""
        return true
    }
}
