/*
 * Renders the system-styled notice that a user reached a new level, with its level icon opening
 * the level web page.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.annotation.SuppressLint
import android.view.View
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.MsgJson
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import unnamed.LevelUpBinding
import unnamed.setTextOrHide

/**
 * 用户等级升级消息
 */
@SuppressLint("NonConstantResourceId")
class VoiceLiveChatLevelUpHolder(view: View) : VoiceLiveChatHolder(view) {

    val mView: LevelUpBinding = LevelUpBinding.bind(view)

    init {
        mView.vLevelIcon.setOnClickListener(this::onLevelUpClick)
    }

    private fun onLevelUpClick(v: View) {
        VoiceLiveHelper.openLevelWebPage(context, "levelup")
    }

    /**
     * Does not call super, so the shared sender header is not refreshed here. A null member never
     * counts as self. For the viewer at rank 5 the name is hidden and the text reads 你用户等级升级到Lv.5.
     */
    @SuppressLint("SetTextI18n")
    override fun onBind(data: MsgJson) {
        val member = data.getMember()
        val level = userLevelConfig?.findUiConfig(member?.contributeRank)

        mView.ivBackground.setImageResourceSuper(R.drawable.bg_voicelive_chat_sys_tip)
        mView.vLevelIcon.setLevel(member?.contributeRank)

        //判断是否是自己
        val isSelf = member?.id == selfUserId
        //辅助文案
        val assistWords = if (isSelf) "你" else ""

        mView.tvName.setTextOrHide(if (isSelf) null else member?.name)
        mView.tvContent.text = assistWords + "用户等级升级到Lv." + member?.contributeRank
    }

}
