/*
 * Binds one manager row and handles revoking that member's manager role. A revoke tap opens a
 * confirmation dialog, and the confirm button calls setManager with false. When that call reports
 * back, a toast is shown and every MemberJson with the same id is removed from the parent adapter.
 */
package com.live.voicebar.voicelive.ui.dialog

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.VoiceLiveEngine
import unnamed.CommonDialog
import unnamed.ManagerItemBinding
import unnamed.ToastUtils

class VoiceLiveManagerListItemHolder(view: View) : FlowHolder<MemberJson>(view) {

    private val binding: ManagerItemBinding

    init {
        binding = ManagerItemBinding.bind(view)
        binding.revokeButton.setOnClickListener { onRevokeClick(it) }
    }

    private fun onRevokeClick(view: View) {
        val dialogBuilder = CommonDialog.Builder(context)
        dialogBuilder
            .setMessage("撤销管理后，该用户将成为营地的普通成员，不再拥有管理权限")
            .setPositiveButton("确定") { onRevokeConfirm(it) }
            .setNegativeButton("取消")
            .show()
    }

    private fun onRevokeConfirm(view: View) {
        // The callback runs only after the server call completes, so the row stays visible until
        // then.
        VoiceLiveEngine.roomBiz.setManager(data.id, false) {
            ToastUtils.show("管理员已撤销成功")
            // Drop the revoked member from the list
            parentAdapter.removeItems(parentAdapter.allItems().filter {
                it is MemberJson && it.id == data.id
            })
        }
    }

    override fun onBind(data: MemberJson) {
        binding.run {
            avatarView.bindMember(data)
            nameText.text = data.name
            // The selected state of checkedView reflects the member's isFemale flag.
            checkedView.isSelected = data.isFemale
        }
    }

    override fun matches(data: MemberJson): Boolean {
        // Binds the row as a side effect and accepts every MemberJson, so this holder renders all
        // MemberJson items.
        onBind(data)
        return true
    }

}
