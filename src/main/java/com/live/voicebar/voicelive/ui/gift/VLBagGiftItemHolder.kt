/*
 * Binds one backpack gift into a grid cell. The shared gift drawing comes from the base holder,
 * and then the owned count and an expiry label are laid over it.
 */
package com.live.voicebar.voicelive.ui.gift

import android.view.View
import com.solvevio.voice_live.base.bean.GiftJson
import com.live.voicebar.voicelive.net.bean.VLBagGiftItem
import java.util.concurrent.TimeUnit
import unnamed.GiftItemBinding
import unnamed.setOptionalText

class VLBagGiftItemHolder(view: View) : VLGiftBaseHolder<VLBagGiftItem>(view) {

    val binding: GiftItemBinding = GiftItemBinding.bind(view)

    init {
        setupImageView(binding)
    }

    override fun getGiftJson(): GiftJson? {
        return data.gift
    }

    override fun onBind(data: VLBagGiftItem) {
        data.gift?.let {
            bindGift(binding, it, 1)
        }
        // The count fills the corner text; bindGift with type 1 has already left that text without
        // a duration.
        binding.tvRBText.setOptionalText(data.count.toString())

        // 背包礼物显示有效期，永久礼物不显示
        if (data.isPermanent) {
            binding.selectView.visibility = View.GONE
        } else {
            binding.selectView.visibility = View.VISIBLE
            // Whether the gift has expired follows remainingSeconds, while the day count below is
            // worked out from expiryTime and the device clock.
            if (data.remainingSeconds <= 0) {
                binding.expireText.alpha = 0.4f
                binding.selectView.isSelected = false
                binding.expireText.text = "已过期"
            } else {
                binding.expireText.alpha = 1f
                binding.selectView.isSelected = true
                val tl = System.currentTimeMillis()
                // expiryTime is in seconds, hence the * 1000. toDays truncates, so 36 hours left
                // gives 1 and shows "1天后失效", while 20 hours left gives 0.
                val days = TimeUnit.MILLISECONDS.toDays(data.expiryTime * 1000 - tl) //相隔天数
                //相隔不足一天时，显示 ‘今日失效’
                binding.expireText.text = if (days < 1) "今日失效" else "${days}天后失效"
            }
        }
    }
}
