/*
 * Bottom sheet of chat actions (report, quit, cancel follow, block) for one Member. createSheet
 * puts the member into the arguments, and onViewCreated reads it back and wires each row. Callers
 * set the callbacks and the showBlock and showQuit flags before the view is created, because
 * onViewCreated reads them only once. Each row runs its callback and then dismisses the sheet.
 */
package com.live.voicebar.ui.message.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.live.voicebar.api.entity.Member
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseSheetFragment
import unnamed.SheetChatSettingBinding
import unnamed.isBlocked
import unnamed.isOfficial

internal class ChatSettingSheet : BaseSheetFragment() {

    companion object {

        fun createSheet(member: Member): ChatSettingSheet {
            //参数
            val bundle = Bundle()
            // The key must match the one read in onViewCreated, or the sheet gets no member.
            bundle.putParcelable("__intent_data", member)
            val fragment = ChatSettingSheet()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Inflated from layoutInflater on first access and kept for the lifetime of this fragment
     * instance.
     */
    private val binding by lazy {
        SheetChatSettingBinding.inflate(layoutInflater)
    }

    /**
     * A callback runs only when the arguments held a member, and it always runs before the sheet
     * dismisses itself.
     */
    var quitCallback: (() -> Unit)? = null
    var reportCallback: (() -> Unit)? = null
    var cancelFollowCallback: (() -> Unit)? = null
    var blockCallback: (() -> Unit)? = null
    /**
     * Changing either flag after onViewCreated does not update the rows.
     */
    var showBlock = true
    var showQuit = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onDestroyView() {
        super.onDestroyView()
        reportCallback = null
        cancelFollowCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the sheet was not built through createSheet; then every action row only
        // ignores clicks and the block row keeps its layout defaults.
        val member = arguments?.getParcelable<Member>("__intent_data")
        binding.cancel.setOnSafeClickListener {
            dismissAllowingStateLoss()
        }
        // The report row is always shown, whatever the flags say.
        binding.reportLayout.visibility = View.VISIBLE
        binding.reportLayout.setOnSafeClickListener {
            member?.also {
                reportCallback?.invoke()
                dismissAllowingStateLoss()
            }
        }
        //退出群聊
        binding.quitLayout.visibility = if (showQuit) View.VISIBLE else View.GONE
        binding.quitLayout.setOnSafeClickListener {
            member?.also {
                quitCallback?.invoke()
                dismissAllowingStateLoss()
            }
        }
        // The cancel-follow row is always hidden here.
        binding.cancelFollowLayout.visibility = View.GONE
        binding.cancelFollowLayout.setOnSafeClickListener {
            member?.also {
                cancelFollowCallback?.invoke()
                dismissAllowingStateLoss()
            }
        }
        member?.also {
            val isBlocked = it.isBlocked()
            // Either label leads to the same blockCallback, so the callback must check the
            // member's current block state itself.
            binding.blockText.text = if (isBlocked) "移除拉黑" else "拉黑"
            // Hidden for official accounts or when showBlock is false. For example, a non-official
            // member with showBlock = true shows the row.
            binding.blockLayout.visibility = if (it.isOfficial() || !showBlock) View.GONE else View.VISIBLE
        }
        binding.blockLayout.setOnSafeClickListener {
            member?.also {
                blockCallback?.invoke()
                dismissAllowingStateLoss()
            }
        }
    }
}
