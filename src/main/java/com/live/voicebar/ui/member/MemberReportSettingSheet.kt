/*
 * Shows a bottom sheet of report, unfollow and block actions for one member. Factory.newInstance
 * stores the member in the arguments under "__intent_data", and onViewCreated reads it back from
 * the same key to set row visibility and the block label. The caller sets the three callbacks
 * after creating the sheet. Each action row runs its callback and then dismisses the sheet, but
 * only when a member was found.
 */
package com.live.voicebar.ui.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.auth.TokenStore
import com.mitalin.ktx.setOnSafeClickListener
import unnamed.BaseSheetFragment
import unnamed.MemberUtils
import unnamed.SheetMemberReportSettingBinding

class MemberReportSettingSheet : BaseSheetFragment() {
    /**
     * The binding is inflated lazily on first access, so onCreateView and onViewCreated share one
     * instance.
     */
    private val binding by lazy { SheetMemberReportSettingBinding.inflate(layoutInflater) }

    /**
     * The caller assigns these lambdas. They are invoked from the click handlers below, just
     * before the sheet dismisses itself.
     */
    var reportCallback: (() -> Unit)? = null
    var cancelFollowCallback: (() -> Unit)? = null
    var blockCallback: (()-> Unit)? = null

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * The report and unfollow lambdas are dropped here so the fragment no longer refers to them
     * once its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        reportCallback = null
        cancelFollowCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key must match the one used in Factory. If the sheet is built without Factory, this
        // is null and only the cancel row does anything.
        val member = arguments?.getParcelable<Member>("__intent_data")

        // dismissAllowingStateLoss dismisses even when the fragment state has already been saved.
        binding.cancel.setOnSafeClickListener { dismissAllowingStateLoss() }

        binding.reportLayout.setOnSafeClickListener {
            if(member != null) {
                reportCallback?.invoke()
                dismissAllowingStateLoss()
            }
        }

        binding.cancelFollowLayout.setOnSafeClickListener {
            if(member != null) {
                cancelFollowCallback?.invoke()
                dismissAllowingStateLoss()
            }
        }

        member?.let {
            val isSelf = TokenStore.isMember(it)
            // Your own profile never counts as following, so the unfollow row stays hidden for it.
            val isFollowing = isSelf.not() && MemberUtils.isFollowing(it)
            binding.cancelFollowLayout.visibility = if (isFollowing) View.VISIBLE else View.GONE
        }

        member?.let {
            val isBlocked = MemberUtils.isBlocked(it)
            // The label follows the current block state. The callback decides whether the tap
            // blocks or unblocks.
            binding.blockText.text = if(isBlocked) "移除拉黑" else "拉黑"

            // The block option is only touched when one of these holds; otherwise the layout default stays
            if (MemberUtils.hidesBlockOption(it) || TokenStore.isCurrentMember(it.memberId)) {
                // Within this branch the block option is always hidden: either hidesBlockOption is
                // true or the member is the current user.
                binding.blockLayout.visibility = View.GONE
            }
        }

        binding.blockLayout.setOnSafeClickListener {
            if(member != null) {
                blockCallback?.invoke()
                dismissAllowingStateLoss()
            }
        }

    }

    companion object {
        /**
         * Factory holds no state, so one shared instance serves every caller.
         */
        val FACTORY = Factory()
    }

    class Factory {
        fun newInstance(member: Member): MemberReportSettingSheet {
            val sheet = MemberReportSettingSheet()
            Bundle().also { bundle ->
                bundle.putParcelable("__intent_data", member)
                sheet.arguments = bundle
            }
            return sheet
        }
    }
}
