/*
 * Shows one member's liked posts in a list that grows through bottom load-more, with an empty or
 * error view sized to the screen. The view model's likedPostsState is the only data path:
 * load-more only asks the view model for another page, and the collector started in onViewCreated
 * routes every emitted Resource into collectResult. That method replaces the adapter contents on
 * refresh results and appends on later pages, dropping posts whose id is already listed. It also
 * toggles load-more and the state view. The user id and tracker come from fragment arguments, and
 * the tracker and id also go into adapter extras.
 */
package com.live.voicebar.ui.member.tabs

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.event.FlowObserver
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ktx.updateAdapter
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.member.model.MemberDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.Resource
import unnamed.FragmentLikedContentBinding
import unnamed.PageAnnotation
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StatTracker
import unnamed.getScreenSize
import unnamed.getStatusBarHeight
import unnamed.setupLinear
import java.util.concurrent.CancellationException

@PageAnnotation(
    alternate = "member_detail_liked_post",
    name = "我的点赞"
)
class PostLikedContentInProfileFragment : PostLikedContentInProfileBaseFragment() {
    private var userId = 0L
    /**
     * Being lazy, the binding is inflated once per fragment instance, so every onCreateView call
     * returns the same root view.
     */
    internal val binding by lazy { FragmentLikedContentBinding.inflate(layoutInflater) }
    private val adapter by fragmentAdapter(arrayOf(PostViewHolder::class.java))
    internal val viewModel: MemberDetailViewModel by createViewModelLazy(
        MemberDetailViewModel::class,
        PostLikedContentInProfileFragmentSpecialInlinedActivityViewModelsDefaultClosure(this),
        PostLikedContentInProfileFragmentSpecialInlinedActivityViewModelsDefaultClosure2(null, this),
        PostLikedContentInProfileFragmentSpecialInlinedActivityViewModelsDefaultClosure3(this)
    )
    private val userIdArgument: Long by lazy(
        PostLikedContentInProfileFragmentSpecialInlinedExtraNotNullClosure(this, "__arguments_data", 0L)
    )
    private val tracker: String by lazy(
        PostLikedContentInProfileFragmentSpecialInlinedExtraNotNullClosure2(this, "const_TRACKER", "")
    )
    private val flowObserver = FlowObserver(false)

    companion object {
        // Converts 98 dp to pixels with system display metrics, truncating the result; at density
        // 3.0 this is 294 px.
        val tabHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 98.0F,
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // userId stays 0 until this point, so the adapter extras below must be set after it.
        userId = userIdArgument

        adapter.putExtra("from", tracker)
        // The "my-profile" extra is added only when the shown id equals the logged-in member uid
        // from TokenStore.
        if (userId == TokenStore.getMemberUid()) {
            adapter.putExtra("__state_from", "my-profile")
        }
        // Serialised as a JSON string, for example
        // {"self_mid":42,"remove_when_cancel_recommend":false} when userId is 42.
        adapter.putExtra("__intent_extra", JSONObject().apply {
            put("self_mid", userId)
            put("remove_when_cancel_recommend", false)
        }.toString())
        binding.recycler.setupLinear().setAdapter(adapter)
        // Pull-to-refresh is off, so the bottom load-more gesture is the only user-triggered
        // fetch, and it goes through onRefresh.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setOnLoadMoreListener { onRefresh(it) }
        // State 1 shows content only if the adapter has items, and state 2 shows the empty view
        // only if it has none; other values do nothing.
        flowObserver.subscribe(viewLifecycleOwner, binding.recycler) { state ->
            when (state) {
                1 -> {
                    if (!adapter.isEmpty()) {
                        binding.state.showContent()
                    }
                }

                2 -> {
                    if (adapter.isEmpty()) {
                        triggerEmpty()
                    }
                }

                else -> {}
            }
        }
        // Started last because collectResult writes to the adapter and recycler configured above.
        initCollector()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            StatTracker.trackPage(this)
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        lifecycleScope.launch {
            // The fetched page is not returned here; it reaches the list through the
            // likedPostsState collector, and the spinner stops once this suspend call returns.
            viewModel.loadMoreLikedPosts()
            binding.refreshLayout.finishLoadMore()
        }
    }

    private fun initCollector() {
        lifecycleScope.launch {
            // Collection is cancelled when the view leaves RESUMED and restarts on each resume, so
            // collectResult runs again for whatever the flow emits on resubscription.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.likedPostsState.collect {
                    collectResult(it)
                }
            }
        }
    }

    /**
     * Ids are compared off the main thread. With ids 1, 2, 3 listed and 3, 4 incoming, only 4 is
     * appended, back on the caller's dispatcher.
     */
    internal suspend fun appendWithDiff(newPost: List<Post>) {
        val distinctPost = arrayListOf<Post>()
        withContext(Dispatchers.Default) {
            val originPostList = adapter.allItems().filterIsInstance<Post>()
            for (post in newPost) {
                if (!originPostList.any { it.id == post.id }) {
                    distinctPost.add(post)
                }
            }
        }

        // 仅追加真正新增的部分
        if (distinctPost.isNotEmpty()) {
            adapter.appendData(distinctPost)
        }
    }

    internal suspend fun collectResult(fetch: Resource<List<Post>>?) {
        when (fetch) {
            is Resource.Success -> {
                // A refresh result replaces the whole list, while a load-more result is merged
                // through appendWithDiff.
                if (fetch.isRefresh) {
                    adapter.updateAdapter(binding.recycler, fetch.data)
                } else {
                    appendWithDiff(fetch.data)
                }

                binding.refreshLayout.setEnableLoadMore(true)
                // Called after every success; it is expected to show the empty view only when the
                // adapter is empty, per the isEmpty check passed in.
                triggerEmpty()
            }

            is Resource.Error -> {
                // A failed refresh turns load-more off, and an APIException on refresh also clears
                // the list, before the cancellation check returns without showing the error view.
                if (fetch.isRefresh) {
                    binding.refreshLayout.setEnableLoadMore(false)
                }
                if (fetch.isRefresh && fetch.error is APIException) {
                    adapter.clearAllData()
                }
                if (fetch.error is CancellationException) return
                triggerError(fetch.error)
            }

            is Resource.Empty -> {
                // Only an empty refresh clears the list and stops load-more; an empty later page
                // keeps the items already shown.
                if (fetch.isRefresh) {
                    adapter.clearAllData()
                    binding.refreshLayout.setEnableLoadMore(false)
                }
                triggerEmpty()
            }

            else -> binding.refreshLayout.setEnableLoadMore(false)
        }
    }

    /**
     * Computed once, on first use, and needs an attached activity. A second screen-size value of
     * 2400, a 100 px status bar and a 294 px tab give 2006 px.
     */
    private val stateViewHeight by lazy {
        getScreenSize(requireActivity()).second - getStatusBarHeight(this) - tabHeight
    }

    internal fun triggerEmpty() {
        binding.state.showEmpty(
            getString(R.string.hint_empty_post),
            stateViewHeight,
        ) {
            adapter.isEmpty()
        }
    }

    private fun triggerError(reason: Throwable?) {
        binding.state.showError(error = reason, height = stateViewHeight) {
            adapter.isEmpty()
        }
    }
}
