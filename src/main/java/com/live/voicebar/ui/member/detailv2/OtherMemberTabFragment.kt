/*
 * Shows another member's profile page with follow, chat, report and back actions, reading the
 * member from a view model shared with the host activity. The posted block in onViewCreated
 * applies the status-bar offsets, binds the header, starts collecting member updates and wires the
 * buttons. A follow change goes through the repository on the app scope, mutates the shared Member
 * object in place, refreshes the header and broadcasts a FollowChangedEvent. Each time the
 * fragment becomes visible it asks the view model to reload the member, and new state reaches the
 * header through the collector.
 */
package com.live.voicebar.ui.member.detailv2

import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.toast
import com.live.voicebar.ktx.toastError
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.member.MemberReportSettingSheet
import com.live.voicebar.ui.member.model.AccountRepository
import com.live.voicebar.ui.member.model.SimpleMemberDetailViewModel
import com.live.voicebar.ui.member.report.ReportH5Helper
import com.live.voicebar.ui.message.ChatActivity
import com.mitalin.ktx.setOnSafeClickListener
import kotlinx.coroutines.launch
import unnamed.DialogButtonListener
import androidx.framework.channel.sendEvent
import com.live.voicebar.event.FollowChangedEvent
import unnamed.FragmentOtherMemberTabBinding
import unnamed.HostActivity
import unnamed.appScope
import unnamed.doByLogin
import unnamed.isFollowed
import unnamed.statusBarHeight

class OtherMemberTabFragment : BaseBiTeaFragment() {
    /**
     * Inflated once on first access; onCreateView returns its root, so every later binding access
     * refers to that same view tree.
     */
    private val binding by lazy {
        FragmentOtherMemberTabBinding.inflate(layoutInflater)
    }
    private val viewModel by activityViewModels<SimpleMemberDetailViewModel>()
    private val repository by lazy {
        AccountRepository()
    }

    /**
     * Read fresh from the state on every access, so click handlers always act on the latest member
     * object rather than one captured at setup.
     */
    private val member: Member
        get() {
            return viewModel.memberState.value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Kept invisible until the posted block has applied the top margins, so the page is not
        // first drawn with the nav bar under the status bar.
        binding.root.visibility = View.INVISIBLE
        binding.root.post {
            binding.root.visibility = View.VISIBLE

            binding.navBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBarHeight
            }

            // Header starts below the status bar and the 44dp nav bar
            binding.profile.setMemberPanelTopMargin(
                statusBarHeight + TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    44f,
                    Resources.getSystem().displayMetrics
                ).toInt()
            )

            updateAttnPanel()
            initMemberCollection()
            initAction()
        }
    }

    private fun updateAttnPanel() {
        updateProfileHeader(member)
        // The follow panel and the more menu are hidden when the shown member's id equals the
        // logged-in member's uid, i.e. on one's own profile.
        binding.attnPanel.isVisible = member.id != TokenStore.getMemberUid()
        binding.more.isVisible = member.id != TokenStore.getMemberUid()
    }

    private fun initAction() {
        binding.follow.setOnSafeClickListener {
            doByLogin {
                // Following needs no confirmation, but unfollowing does; both paths end in
                // doMemberFollowAPI, which re-checks isFollowed to pick the direction.
                if (!member.isFollowed()) {
                    doMemberFollowAPI(member)
                } else {
                    val confirmDialog = FrodoDialog(requireContext())
                    confirmDialog.setDialogListener(
                        message = getString(R.string.app_cancel_follow_member),
                        negative = getString(R.string.app_cancel),
                        positive = getString(R.string.app_done),
                        dialogListener = object : DialogButtonListener {
                            override fun onNegative(dialog: DialogInterface) {
                                confirmDialog.dismiss()
                            }

                            override fun onCancel(dialog: DialogInterface) {
                                confirmDialog.dismiss()
                            }

                            override fun onPositive(dialog: DialogInterface) {
                                // The member is still followed here, so doMemberFollowAPI takes
                                // the cancel branch.
                                doMemberFollowAPI(member)
                                confirmDialog.dismiss()
                            }
                        }
                    )
                    confirmDialog.show()
                }
            }
        }
        binding.chat.setOnSafeClickListener {
            doByLogin {
                ChatActivity.open(member)
            }
        }

        binding.back.setOnSafeClickListener { activity?.finish() }

        binding.more.setOnSafeClickListener {
            openProfileSettingSheet()
        }
    }

    private fun doMemberFollowAPI(member: Member) {
        // Runs on the app scope, not the view lifecycle; runCatching turns any thrown error into a
        // logged stack trace and an error toast.
        appScope().launch {
            runCatching {
                if (member.isFollowed()) {
                    // Local state changes only when the repository returns true; a false result
                    // leaves the button and counts as they were, with no message.
                    if (repository.userFollowCancel(member.id)) {
                        member.followStatus = 0
                        // Clamped so the count never goes negative, e.g. a fansCount of 0 stays 0
                        // instead of becoming -1.
                        member.fansCount = maxOf(member.fansCount - 1L, 0L)
                        updateFollowState(member)
                    }
                } else {
                    if (repository.userFollow(member.id)) {
                        member.followStatus = 1
                        member.fansCount = maxOf(member.fansCount + 1L, 0L)
                        updateFollowState(member)
                    }

                }
            }.onFailure {
                it.printStackTrace()
                toastError(it)
            }
        }
    }

    private fun openProfileSettingSheet() {
        val frag = MemberReportSettingSheet.FACTORY.newInstance(member)
        frag.reportCallback = report@{
            val memberId = member.id
            // Ids of zero or below are treated as a nonexistent member, so the toast is shown and
            // the login check and report page are skipped.
            if (memberId <= 0L) {
                toast(R.string.member_not_exist)
                return@report
            }
            doByLogin {
                ReportH5Helper.reportMember(memberId)
            }
        }
        frag.show(childFragmentManager, MemberReportSettingSheet::class.simpleName)
    }

    private fun updateProfileHeader(member: Member) {
        binding.profile.bindMember(activity as? HostActivity, member)
        binding.follow.text = getString(if (member.isFollowed()) R.string.topic_followed else R.string.app_atts)
        // Selected means not yet followed, so the selected style marks the follow call to action.
        binding.follow.isSelected = !member.isFollowed()
    }

    private fun updateFollowState(member: Member) {
        binding.follow?.run {
            val followed = member.isFollowed()
            text = this@OtherMemberTabFragment.context?.getString(
                if (followed) {
                    R.string.topic_followed
                } else {
                    R.string.app_atts
                }
            )
            // Refreshes the profile panel from the member just mutated, so the new fans count
            // shows without a reload.
            binding.profile.updateMemberUI(member)
            isSelected = !followed

            // Broadcasts the new follow state with the member id, so other listeners can update
            // their copies.
            sendEvent(FollowChangedEvent(followed, member.id))
        }
    }

    private fun initMemberCollection() {
        lifecycleScope.launch {
            // Collects only while the view is resumed and restarts on each resume, so the header
            // is rebound with the current value every time the page comes back.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.memberState.collect { updateProfileHeader(it) }
            }
        }
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)

        if (isVisible) {
            lifecycleScope.launch {
                // The current member's id is passed to loadMember; whatever it stores in
                // memberState reaches the header through the collector started in
                // initMemberCollection.
                viewModel.loadMember(member.id)
            }
        }
    }
}
