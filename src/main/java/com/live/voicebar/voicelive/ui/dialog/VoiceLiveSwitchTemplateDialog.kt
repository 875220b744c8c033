/*
 * Lets the user pick one of two room templates and apply it after a confirmation prompt. Each
 * template card stores its index in its view tag; a card tap sets templateType from that tag, and
 * updateSelection redraws the cards and enables the confirm button. The confirm button opens a
 * warning dialog, and its positive button calls updTemplate. When that reports back, the cached
 * room info gets the new template, a toast is shown and the dialog closes. reload resets the
 * selection to the room's current template.
 */
package com.live.voicebar.voicelive.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.norlavio.mojito.R
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import com.solvevio.voice_live.VoiceLiveEngine
import unnamed.BaseDialog
import unnamed.CommonDialog
import unnamed.SwitchTemplateBinding
import unnamed.TemplateItemBinding
import unnamed.ToastUtils

class VoiceLiveSwitchTemplateDialog(context: Context) : BaseDialog(context) {

    private val mView: SwitchTemplateBinding
    private val templateContainers: Array<TemplateItemBinding>
    private var templateType = 0

    init {
        val layoutId = R.layout.dialog_voicelive_switch_template
        val inflater = LayoutInflater.from(context)
        val contentView = inflater.inflate(layoutId, container, false)
        setContentView(contentView)

        mView = SwitchTemplateBinding.bind(contentView)

        // Array order matches the tag values set below, so index 0 carries tag 0 and index 1
        // carries tag 1.
        templateContainers = arrayOf(mView.ctnrTemplate1, mView.ctnrTemplate2)

        templateContainers[0].run {
            root.tag = 0
            image.setImageURI("http://files.cdn.example/img/png/id/2129482461")
            titleText.text = "基础模版"
            descText.text = "适合闲聊唠嗑等"
            root.setOnClickListener { onFirstTemplateClick(it) }
        }

        templateContainers[1].run {
            root.tag = 1
            image.setImageURI("http://files.cdn.example/img/png/id/2129486287")
            titleText.text = "交友模板"
            descText.text = "适合相亲交友等"
            root.setOnClickListener { onSecondTemplateClick(it) }
        }

        mView.vBtnConfirm.setOnClickListener { onSubmitClick(it) }
    }

    private fun onConfirmClick(view: View) {
        // This callback runs after updTemplate completes and writes the chosen type into the
        // shared room info, so a later reload opens with it selected.
        val onUpdated: () -> Unit = {
            val roomInfo = roomJson
            roomInfo?.template = templateType
            ToastUtils.show("设置成功")
            dismiss()
        }
        val engine = VoiceLiveMgr.requireEngine()
        VoiceLiveEngine.roomBiz.updTemplate(templateType, onUpdated)
    }

    private fun onFirstTemplateClick(view: View) {
        // Both card handlers read the tag, so templateType always matches a card's stored index.
        setTemplateType(view.tag as Int)
    }

    private fun onSecondTemplateClick(view: View) {
        setTemplateType(view.tag as Int)
    }

    private val roomJson: RoomJson?
        get() = VoiceLiveMgr.roomDetail?.roomInfo

    private fun onSubmitClick(view: View) {
        commit()
    }

    fun commit() {
        // The confirmation step guards the update, because switching templates moves the members
        // on the mic off it.
        val dialogBuilder = CommonDialog.Builder(context)
        dialogBuilder
            .setMessage("切换模板后\n麦上的成员将自动下麦~")
            .setPositiveButton("确定") { onConfirmClick(it) }
            .setNegativeButton("取消")
            .show()
    }

    fun setTemplateType(value: Int) {
        templateType = value
        updateSelection()
    }

    private fun updateSelection() {
        for (container in templateContainers) {
            // The tag is compared by equals with the Int, so the boxed tag 1 matches templateType
            // 1.
            val checked = container.root.tag == templateType
            container.checkedIcon.isSelected = checked
            // A resource id of 0 clears the background on unselected cards.
            container.bgView.setBackgroundResource(if (checked) R.drawable.bg_radius6_cm else 0)
        }
        // Confirm is only enabled when a template other than the current one is chosen
        val roomInfo = roomJson
        // Example: if the room is on template 1, tapping card 0 enables confirm, and tapping card
        // 1 disables it again. With no room info the button is always enabled.
        val enabled = roomInfo == null || templateType != roomInfo.template
        mView.vBtnConfirm.isEnabled = enabled
    }

    override fun reload() {
        val roomInfo = roomJson
        // With no room info the selection falls back to template 0.
        templateType = roomInfo?.template ?: 0
        updateSelection()
        super.reload()
    }

}
