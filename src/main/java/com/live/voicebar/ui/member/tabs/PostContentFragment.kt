/*
 * Shows a member's posts from MemberDetailViewModel's memberPostsState flow, with pull-to-refresh
 * off and load-more calling loadMorePosts. States are collected only while the view is at least
 * resumed. A refresh result replaces the list, while a later page appends only posts whose id is
 * not already shown. Empty and error results switch load-more off and update the state layout.
 */
package com.live.voicebar.ui.member.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ktx.updateAdapter
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.member.model.MemberDetailViewModel
import kotlinx.coroutines.launch
import unnamed.FragmentLikedContentBinding
import unnamed.Resource
import unnamed.setupLinear

/** A member's posts: the "帖子" tab of the member page, paged forward by load-more. */
class PostContentFragment : PostContentBaseFragment() {
    private val binding by lazy { FragmentLikedContentBinding.inflate(layoutInflater) }
    private val adapter by fragmentAdapter(arrayOf(PostViewHolder::class.java))
    private val viewModel: MemberDetailViewModel by createViewModelLazy(
        MemberDetailViewModel::class,
        PostContentFragmentSpecialInlinedActivityViewModelsDefaultClosure(this),
        PostContentFragmentSpecialInlinedActivityViewModelsDefaultClosure2(null, this),
        PostContentFragmentSpecialInlinedActivityViewModelsDefaultClosure3(this)
    )
    /**
     * Read from the arguments with 0 as the default; compared with the current member uid below.
     */
    private val userId: Long by lazy(
        PostContentFragmentSpecialInlinedExtraNotNullClosure(this, "__arguments_data", 0L)
    )
    /**
     * Defaults to an empty string when the arguments carry none; passed to the holders as "from".
     */
    private val tracker: String by lazy(
        PostContentFragmentSpecialInlinedExtraNotNullClosure3(this, "const_TRACKER", "")
    )
    /**
     * Read on every updateStateLayout call, so a value set through setEmptyHintRes applies at the
     * next update.
     */
    private var emptyHintRes = R.string.hint_empty_post

    fun setEmptyHintRes(res: Int) {
        emptyHintRes = res
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.putExtra("from", tracker)
        // Only on the member's own profile are holders told they come from "my-profile".
        if (userId == TokenStore.getMemberUid()) {
            adapter.putExtra("__state_from", "my-profile")
        }
        binding.recycler.setupLinear().setAdapter(adapter)
        // Pull-to-refresh is disabled; new pages arrive only through load-more.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setOnLoadMoreListener {
            lifecycleScope.launch {
                viewModel.loadMorePosts()
                // Runs after loadMorePosts returns, so the footer spinner stops once the request
                // is done.
                binding.refreshLayout.finishLoadMore()
            }
        }
        lifecycleScope.launch {
            // Collection is cancelled when the view drops below RESUMED and restarts when it
            // resumes.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Null states are skipped.
                viewModel.memberPostsState.collect { it?.let { state -> collectResult(state) } }
            }
        }
    }

    private suspend fun collectResult(state: Resource<List<Post>>) {
        when (state) {
            is Resource.Success -> {
                if (state.isRefresh) {
                    adapter.updateAdapter(binding.recycler, state.data)
                } else {
                    // Only posts not listed yet are appended.
                    val shown = adapter.allItems().filterIsInstance<Post>()
                    // With posts 1, 2, 3 shown and a page of 3, 4, only post 4 is appended; each
                    // new post is checked against every shown one.
                    val added = state.data.filter { post -> shown.none { it.id == post.id } }
                    if (added.isNotEmpty()) adapter.appendData(added)
                }
                binding.refreshLayout.setEnableLoadMore(true)
            }

            is Resource.Empty -> {
                // An empty refresh clears the list; an empty later page leaves it as it is.
                if (state.isRefresh) adapter.clearAllData()
                binding.refreshLayout.setEnableLoadMore(false)
            }

            is Resource.Error -> {
                // A failed refresh turns load-more off; a failed later page keeps it on so the
                // member can retry.
                if (state.isRefresh) binding.refreshLayout.setEnableLoadMore(false)
                binding.state.showError(error = state.error) { adapter.isEmpty() }
                // Returns early so updateStateLayout does not put the empty hint over the error
                // view.
                return
            }

            else -> {}
        }
        updateStateLayout()
    }

    /** Shows the empty hint while the list has no posts. */
    fun updateStateLayout() {
        // The lambda makes the hint depend on the adapter being empty at this moment.
        binding.state.showEmpty(getString(emptyHintRes)) { adapter.isEmpty() }
    }
}
