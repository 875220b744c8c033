/*
 * Shows the members who liked one post as a paged list with pull-to-refresh and load-more. The
 * post id and a member id come from the fragment arguments. initView sets adapter extras and the
 * refresh listeners, then onViewCreated loads the first page. A refresh starts again from an empty
 * cursor, while load-more sends the cursor kept in pageResult. A MemberChangedEvent patches the
 * matching listed member in place and redraws only that row.
 */
package com.live.voicebar.ui.member.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ktx.toast
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.holder.MemberOnlyViewHolder
import com.live.voicebar.ui.member.model.PostLikedMemberViewModel
import kotlinx.coroutines.launch
import unnamed.IgnoreCopy
import unnamed.MemberChangedEvent
import unnamed.PostLikedMemberListBinding
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.showEmptyOrContent
import unnamed.hasMore
import unnamed.linear
import unnamed.mergeFrom

class PostLikedMemberListFragment : BaseBiTeaFragment() {
    internal val binding by lazy { PostLikedMemberListBinding.inflate(layoutInflater) }
    internal val adapter by fragmentAdapter(MemberOnlyViewHolder::class.java)
    internal val viewModel by activityViewModels<PostLikedMemberViewModel>()

    /**
     * Compared with the signed-in member's uid in initView; a missing or non-Long argument gives
     * 0L.
     */
    private val argumentsData by lazy { arguments?.get("__arguments_data") as? Long ?: 0L }
    internal val postId by lazy { arguments?.get("__key_post_id") as? Long ?: 0L }
    private val tracker by lazy(PostLikedMemberListFragmentSpecialInlinedExtraNotNullClosure3(this, "const_TRACKER", ""))

    /**
     * Holds the paging cursor between calls; every successful response is merged into it,
     * including reset ones.
     */
    internal var pageResult = PageResult<Any>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Only the first listed Member with the event's memberId is updated; if none is listed,
        // the event is ignored.
        receiveEvent<MemberChangedEvent> { event ->
            val member = adapter.allItems().filterIsInstance<Member>()
                .firstOrNull { it.memberId == event.targetMember().memberId }
            if (member != null) {
                val from = event.targetMember()
                // Copy every non-null field of the updated member onto the listed one, skipping annotated fields
                for (field in Member::class.java.declaredFields) {
                    // Static fields and fields marked IgnoreCopy are skipped, and null values in
                    // the event's member never overwrite, so a partial update keeps the existing
                    // data.
                    if (field.getAnnotation(IgnoreCopy::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                        val accessible = field.isAccessible
                        field.isAccessible = true
                        if (field.get(from) != null) {
                            field.set(member, field.get(from))
                        }
                        // Restores each field's earlier accessibility after the copy.
                        field.isAccessible = accessible
                    }
                }
                // The payload lets the adapter rebind just this row instead of rebuilding the
                // list.
                adapter.updateItem(binding.recycler, member, "payload")
            }
        }
        fetchMemberFans(reset = true)
    }

    private fun initView() {
        adapter.putExtra("from", tracker as String)

        // On the signed-in member's own list, extras mark the my-profile context for the view
        // holders.
        if (argumentsData == TokenStore.getMemberUid()) {
            adapter.putExtra("__state_from", "my-profile")
            adapter.putExtra("IS_MYSELF_PAGE", true)
        }
        binding.recycler.linear().setAdapter(adapter)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                fetchMemberFans(reset = true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                fetchMemberFans(reset = false)
            }
        })
    }

    internal fun fetchMemberFans(reset: Boolean) {
        lifecycleScope.launch {
            // An empty cursor requests the first page. For example, if the first page returned
            // cursor X, the next load-more sends X.
            val cursor = if (reset) "" else pageResult.cursor.orEmpty()
            // The lambda runs only with a successful page; the call returns an error, or null on
            // success.
            val error = viewModel.getPostLikedMembers(postId, cursor) { t ->
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                pageResult.mergeFrom(t)
                if (reset) {
                    // A reset replaces the rows, and a load-more appends to them.
                    adapter.setData(t.list.orEmpty())
                } else {
                    adapter.appendData(t.list.orEmpty())
                }
                binding.state.showEmptyOrContent("点赞列表为空") {
                    adapter.isEmpty()
                }
                // Turns off load-more once the response reports no further pages.
                binding.refreshLayout.setEnableLoadMore(t.hasMore())
            }
            if (error != null) {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                // Applies the same adapter-emptiness check as the success path.
                binding.state.showError("点赞列表为空", error) {
                    adapter.isEmpty()
                }
                // Only APIException errors are toasted; other errors appear only in the state
                // view.
                if (error is APIException) {
                    error.toast()
                }
            }
        }
    }
}
