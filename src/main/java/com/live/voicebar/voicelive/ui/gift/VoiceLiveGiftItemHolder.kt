/*
 * Shows one GiftJson in a gift grid cell. Image setup runs once at construction, per-item binding
 * uses the base holder's bindGift, and getGiftJson hands the bound item back to the base class.
 */
package com.live.voicebar.voicelive.ui.gift

import android.view.View
import com.solvevio.voice_live.base.bean.GiftJson
import unnamed.GiftItemBinding

internal class VoiceLiveGiftItemHolder constructor(view: View) : VLGiftBaseHolder<GiftJson>(view) {
    private val binding = GiftItemBinding.bind(view)

    init {
        setupImageView(binding)
    }

    override fun getGiftJson(): GiftJson = data

    override fun onBind(data: GiftJson) {
        bindGift(binding, data)
    }
}
