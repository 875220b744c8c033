/*
 * Shows a paged list of the members followed by the member whose id arrives in the fragment
 * arguments, with pull-to-refresh and load-more. onViewCreated wires the recycler and refresh
 * listener, subscribes to member-change events, and then loads the first page. Each load goes
 * through the activity-scoped view model and either replaces or appends adapter data, while
 * pageResult keeps the paging state. Follow-button rows call back into memberAttChanged or
 * showCancelFollowDialog, which run the view-model change and pass the returned member to a
 * callback.
 */
package com.live.voicebar.ui.member.tabs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.adapter
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.member.holder.FollowMemberViewHolder
import com.live.voicebar.ui.member.model.MemberViewModel
import kotlinx.coroutines.launch
import unnamed.DialogCallback
import unnamed.FragmentAttrContentBinding
import unnamed.MemberChangedEvent
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.IgnoreCopy
import unnamed.linear
import com.live.voicebar.ktx.extraNotNull
import unnamed.hasMore
import unnamed.mergeFrom
import unnamed.nextOffset
import androidx.framework.channel.receiveEvent

class AttrContentFragment : BaseBiTeaFragment() {

    /**
     * Lazy, so the same binding and root view are returned each time onCreateView runs for this
     * fragment instance.
     */
    private val binding by lazy { FragmentAttrContentBinding.inflate(layoutInflater) }
    /**
     * The holder callback gets this fragment, so rows can reach memberAttChanged and
     * showCancelFollowDialog.
     */
    private val flowAdapter by adapter(FollowMemberViewHolder::class.java) {
        addHolderCallback(FollowHolderCallback(this@AttrContentFragment))
    }
    /**
     * Scoped to the host activity, so the instance is shared with other fragments of that
     * activity.
     */
    internal val viewModel: MemberViewModel by activityViewModels()
    /**
     * Member id whose follow list is shown; compared with TokenStore.getMemberUid() to decide whether
     * this is the user's own page.
     */
    private val argumentsData by extraNotNull("__arguments_data", 0L)
    /**
     * Forwarded to the adapter under the "from" extra in setupRecycler.
     */
    private val tracker by extraNotNull<String>("const_TRACKER", "")

    /**
     * Every successful load, refresh or load-more, is merged into this object; its nextOffset is
     * used only for load-more, since a refresh always asks for offset 0.
     */
    private var pageResult: PageResult<Member> = PageResult()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets up the adapter and the refresh listener before any data arrives.
        setupRecycler()

        // Looks up the changed member by memberId among the current adapter items; members that
        // are not listed are ignored.
        receiveEvent<MemberChangedEvent> { event ->
            var member = flowAdapter.allItems().filterIsInstance<Member>()
                .firstOrNull { item -> item.memberId == event.member.memberId }
            if (member != null) {
                // update data: copy the event member's non-null fields, skipping those marked SkipField
                event.member?.apply {
                    // Uses declaredFields, so only fields declared on Member itself are copied and
                    // inherited ones are not.
                    Member::class.java.declaredFields.forEach { field ->
                        if (field.getAnnotation(IgnoreCopy::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                            // Saves the accessibility flag and restores it after the copy, so
                            // private fields can be read and written only for this step.
                            val accessible = field.isAccessible
                            field.isAccessible = true
                            // Null values are skipped, so an event carrying only some fields
                            // cannot clear data the list item already has.
                            field.get(this)?.let {
                                field.set(member, it)
                            }
                            field.isAccessible = accessible
                        }
                    }
                }
                // Redraws only this row with a payload instead of rebinding the whole list.
                flowAdapter.updateItem(binding.recycler, member, "payload")
            }
        }
        // Loads the first page as a reset.
        fetchMemberFollows(true)
    }

    private fun fetchMemberFollows(reset: Boolean) {
        lifecycleScope.launch {
            // A non-null return value is treated as the failure, handled in the let block below.
            // On success both indicators stop, and load-more stays enabled only while
            // result.hasMore() is true. For example, a refresh loads offset 0 and replaces the
            // adapter data, and a following load-more appends the page at nextOffset.
            viewModel.getMemberFollows(
                mid = argumentsData,
                offset = if (reset) 0 else pageResult.nextOffset(),
                success = { result ->
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                    pageResult.mergeFrom(result)
                    if (reset) flowAdapter.setData(result.list) else
                        flowAdapter.appendData(result.list)

                    binding.state.showEmpty(
                        message = "关注列表为空",
                        isDataEmpty = {
                            flowAdapter.isEmpty()
                        }
                    )

                    binding.refreshLayout.setEnableLoadMore(result.hasMore())
                }
            )?.let {
                // Both indicators are stopped because the failed call may have come from either a
                // refresh or a load-more.
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                // The isDataEmpty check lets the state view take into account rows that are
                // already loaded.
                binding.state.showError(
                    message = "关注列表为空",
                    error = it,
                    isDataEmpty = {
                        flowAdapter.isEmpty()
                    }
                )
                // A toast is shown only for API errors; other errors appear only in the state
                // view.
                if (it is APIException) {
                    showErrorToast(it)
                }
            }
        }
    }

    private fun setupRecycler() {
        flowAdapter.putExtra("from", tracker)
        // Marks the list as the user's own page when the shown id equals the logged-in member id,
        // and tells the rows through adapter extras.
        if (argumentsData == TokenStore.getMemberUid()) {
            flowAdapter.putExtra("__state_from", "my-profile")
            flowAdapter.putExtra("IS_MYSELF_PAGE", true)
        }
        binding.recycler.linear()
            .setAdapter(flowAdapter)
        // A refresh restarts from offset 0, while load-more continues from the stored paging
        // state.
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                fetchMemberFollows(reset = true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                fetchMemberFollows(reset = false)
            }
        })
    }

    /**
     * Runs in lifecycleScope, so it is cancelled with the fragment's lifecycle; the callback runs
     * only when changeMemberAtt returns a non-null member.
     */
    fun memberAttChanged(member: Member, callback: (Member) -> Unit) {
        lifecycleScope.launch {
            viewModel.changeMemberAtt(member)?.let(callback)
        }
    }

    /**
     * Asks for confirmation before changing the follow state. Only confirm calls memberAttChanged;
     * negative and cancel just dismiss, so the callback never runs.
     */
    fun showCancelFollowDialog(member: Member, callback: (Member) -> Unit) {
        val cancelFollowDialog = FrodoDialog(requireContext())
        cancelFollowDialog.setDialogListener(
            message = getString(R.string.app_cancel_follow_member),
            negative = getString(R.string.app_cancel),
            positive = getString(R.string.app_done),
            dialogListener = object : DialogCallback {
                override fun onConfirm(dialog: DialogInterface) {
                    memberAttChanged(member, callback)
                    cancelFollowDialog.dismiss()
                }

                override fun onNegative(dialog: DialogInterface) {
                    cancelFollowDialog.dismiss()
                }

                override fun onCancel(dialog: DialogInterface) {
                    cancelFollowDialog.dismiss()
                }

            }
        )
        cancelFollowDialog.show()
    }
}
