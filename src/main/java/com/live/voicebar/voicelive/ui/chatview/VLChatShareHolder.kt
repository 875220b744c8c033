/*
 * Renders a share card built from the message's cached content JSON, using its cover, mask and
 * title, and opens its link on tap after tracking a "click" share event. The card also takes part
 * in the base class's long-click handling.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.view.View
import com.solvevio.voice_live.base.bean.MsgJson
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import unnamed.ResUtils
import unnamed.VLChatShareBinding
import unnamed.VoiceLiveTrackHelper
import unnamed.loadImage

class VLChatShareHolder(view: View) : VoiceLiveChatHolder(view) {
    private val mView = VLChatShareBinding.bind(view)

    init {
        bindUserInfo(mView.ctnrUserInfo)
        bindLongClick(mView.ctnrContent)

        mView.ctnrContent.setOnClickListener(this::onShareClick)
    }

    private fun onShareClick(v: View) {
        VoiceLiveTrackHelper.trackShare(context, "click")
        // A missing content JSON or link is passed on as null to openUrl.
        VoiceLiveHelper.openUrl(context, data.getCachedContentJson()?.getString("link"))
    }

    override fun onBind(data: MsgJson) {
        super.onBind(data)

        val json = data.getCachedContentJson()
        val cover = json?.getString("cover")
        val mask = json?.getString("mask")

        mView.ivCover.setImageURI(cover)
        mView.wivMask.loadImage(mask)

        // The cover is darkened with black_30 only when both a cover and a mask exist. onBind can
        // run again on the same view with other data, so the filter is cleared otherwise, or an
        // earlier message's tint would stay.
        if (!cover.isNullOrEmpty() && !mask.isNullOrEmpty()) {
            mView.ivCover.setColorFilter(ResUtils.getColor(context, com.norlavio.mojito.R.color.black_30))
        } else {
            mView.ivCover.clearColorFilter()
        }

        mView.tvTitle.text = json?.getString("title")
    }
}
