/*
 * Binds a blocked member's avatar and name in a list row. Tapping the row opens that member's
 * detail page, and the remove button unblocks the member. The unblock request runs on the IO
 * scope. Success is announced with a toast and a BlockChangedEvent, and any failure is shown as an
 * error toast.
 */
package com.live.voicebar.ui.member.holder

import android.view.View
import androidx.framework.channel.send
import androidx.recyclerview.flow.adapter.FlowHolder
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.member.openMemberDetail
import com.live.voicebar.ui.member.model.AccountRepository
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.AppScopes
import unnamed.MemberAvatarItemBinding
import unnamed.BlockChangedEvent

internal class BlockMemberViewHolder(
    view: View,
) : FlowHolder<Member>(view) {

    private val binding = MemberAvatarItemBinding.bind(view)

    /**
     * Created lazily, so one repository exists per holder and only once a removal is first
     * requested.
     */
    private val repository: AccountRepository by lazy {
        AccountRepository()
    }

    init {
        binding.root.setOnSafeClickListener {
            context.openMemberDetail(data)
        }
    }

    /**
     * Rebinds the row with the incoming member and always reports a match.
     */
    override fun matches(data: Member): Boolean {
        onBind(data)
        return true
    }

    override fun onBind(data: Member) {
        with(binding) {
            avatar.setAvatarUri(data)
            nameFlagView.setMember(data)
            removeButton.isSelected = true
            removeButton.setOnSafeClickListener {
                removeBlockUser(data)
            }
        }
    }

    /**
     * The toast and the event, sent with false and the member, happen only when userBlockCancel
     * returns true. A false result produces no feedback, and a thrown error is printed and then
     * shown through showErrorToast.
     */
    private fun removeBlockUser(member: Member) {
        AppScopes.ioScope().launch {
            try {
                if (repository.userBlockCancel(member.memberId)) {
                    showToastMessage("移除成功")
                    BlockChangedEvent(false, member).send()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                showErrorToast(e)
            }
        }
    }

}
