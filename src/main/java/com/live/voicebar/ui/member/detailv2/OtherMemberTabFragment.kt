package com.live.voicebar.ui.member.detailv2

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import unnamed.doByLogin
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.member.model.AccountRepository
import com.live.voicebar.ui.member.report.ReportH5Helper
import com.live.voicebar.ui.message.ChatActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.isFollowing

class OtherMemberTabFragment : Fragment() {

    private val viewModel: OtherMemberTabViewModel by activityViewModels()

    private val repository by lazy { AccountRepository() }

    private val member: Member?
        get() = viewModel.memberFlow().value

    private var followView: View? = null

    fun initAction(followView: View, chatView: View) {
        this.followView = followView
        followView.setOnClickListener {
            doByLogin {
                // The state is read again at click time rather than captured, so the dialog
                // reflects whatever the flow holds when the user taps.
                if (viewModel.memberFlow().value.isFollowing()) {
                    // Already following: ask before cancelling the follow
                    val dialog = FrodoDialog(requireContext())
                    dialog.setContent(
                        message = getString(R.string.app_cancel_follow_member),
                        negativeText = getString(R.string.app_cancel),
                        positiveText = getString(R.string.app_done),
                        listener = {
                            dialog.dismiss()
                            toggleFollow(viewModel.memberFlow().value)
                        }
                    )
                    dialog.show()
                } else {
                    toggleFollow(viewModel.memberFlow().value)
                }
            }
        }
        chatView.setOnClickListener {
            doByLogin {
                ChatActivity.start(member)
            }
        }
    }

    fun initMemberCollection() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, and collectLatest drops a
            // stale update if a newer member arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.memberFlow().collectLatest { member ->
                    updateMember(member)
                }
            }
        }
    }

    fun openProfileSettingSheet(mid: Long) {
        doByLogin {
            ReportH5Helper.openReport(mid)
        }
    }

    private fun toggleFollow(member: Member?) {
        // A null member means nothing is loaded yet, so the tap does nothing.
        member ?: return
        // Tied to the view lifecycle, so the request is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            repository.toggleFollow(member)
        }
    }

    private fun updateMember(member: Member?) {
        // The selected state mirrors the follow state. A null member shows as whatever isFollowing
        // returns for null.
        followView?.isSelected = member.isFollowing()
    }
}
