/*
 * Shows the liked posts of the member whose id comes from the fragment arguments, in a list that
 * can be refreshed and paged. onViewCreated stores that id in the view model shared with the
 * activity, then runs setupRecycler, which reads it back, and then starts collecting likedPosts.
 * The collector calls back into adapter, binding, appendWithDiff and the two trigger methods.
 * Refresh and load-more each launch a coroutine using a closure class, and setupRecycler ends with
 * autoRefresh to start the first load.
 */
package com.live.voicebar.ui.member.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.flow.adapter.FlowAdapter
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.Post
import com.live.voicebar.ktx.extraNotNull
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.feed.holder.InvalidPostViewHolder
import com.live.voicebar.ui.feed.holder.PostViewHolder
import com.live.voicebar.ui.member.model.MemberViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import unnamed.FragmentLikedContentBinding
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.linear

/**
 * 喜欢的作品实例 Fragment
 */
class LikedContentFragment : LikedContentBaseFragment() {

    internal val binding by lazy { FragmentLikedContentBinding.inflate(layoutInflater) }
    internal val adapter by fragmentAdapter(PostViewHolder::class.java)
    internal val viewModel by activityViewModels<MemberViewModel>()
    private val memberId by extraNotNull("__arguments_data", 0L)
    private val fromSource by extraNotNull("const_TRACKER", "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onDestroyView() {
        // setupRecycler adds a holder callback each time the view is created, so clearing
        // callbacks here keeps a recreated view from carrying the old one as well.
        adapter.clearHolderCallbacks()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come before setupRecycler, which reads memberProfile for the my-profile check
        // and for self_mid.
        viewModel.memberProfile.value = Member(memberId)
        setupRecycler()
        initCollector()
    }

    /**
     * 初始化 Flow 收集器
     */
    private fun initCollector() {
        lifecycleScope.launch {
            // Collection stops when the view lifecycle drops below CREATED, which happens when the
            // view is destroyed, and starts again for the next view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    viewModel.likedPosts.collect(LikedContentCollector(this@LikedContentFragment))
                }
            }
        }
    }

    /**
     * 构建推荐列表
     */
    private fun setupRecycler() {
        adapter.putExtra("from", fromSource)
        // Tags the list as the viewer's own profile only when the shown member id equals the
        // logged-in uid.
        if (viewModel.memberProfile.value.memberId == TokenStore.getMemberUid()) {
            adapter.putExtra("__state_from", "my-profile")
        }
        // For member 42 the extra becomes {"self_mid":42,"remove_when_cancel_recommend":false}.
        adapter.putExtra("__intent_extra", JSONObject().apply {
            put("self_mid", viewModel.memberProfile.value.memberId)
            put("remove_when_cancel_recommend", false)
        }.toString())
        binding.recycler.linear().adapter = adapter
        adapter.addHolderCallback(object : FlowAdapter.HolderCallback<InvalidPostViewHolder>() {
            override fun onHolderCreated(holder: InvalidPostViewHolder) {
                super.onHolderCreated(holder)
                // Closing the chip drops the post from both the view model and the adapter, so the
                // list changes at once.
                holder.binding.chip.setOnCloseIconClickListener {
                    viewModel.removePost(holder.data.id)
                    adapter.removeItem(holder.data)
                }
            }
        })
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(
                    block = LikedContentFragmentSetupRecyclerOnRefreshClosure3x1(this@LikedContentFragment, refreshLayout)
                )
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                lifecycleScope.launch(
                    block = LikedContentFragmentSetupRecyclerOnLoadMoreClosure3x1(this@LikedContentFragment, refreshLayout)
                )
            }
        })
        // autoRefresh fires onRefresh above, which starts the first page load.
        binding.refreshLayout.autoRefresh()
    }

    /**
     * 触发空数据 UI
     */
    internal fun triggerEmpty() {
        binding.state.showEmpty {
            adapter.isEmpty()
        }
    }

    /**
     * 触发错误 UI
     */
    internal fun triggerError(e: Throwable) {
        binding.state.showError(error = e) {
            adapter.isEmpty()
        }
    }

    /**
     * 基于数据差异器排除已有数据
     */
    internal suspend fun appendWithDiff(list: List<Post>) {
        // Keeps only incoming posts whose id is not already in the adapter. With existing ids 1
        // and 2 and incoming ids 2 and 3, only 3 is appended. Two incoming posts with the same new
        // id are both kept, because existList is not updated inside the loop.
        val uniquePosts = mutableListOf<Post>()
        // The comparison runs on the IO dispatcher, and appendData runs after withContext returns,
        // back on the caller's context.
        withContext(Dispatchers.IO) {
            val existList = this@LikedContentFragment.adapter.allItems().filterIsInstance(Post::class.java)
            for (post in list) {
                if (existList.find { it.id == post.id } == null) {
                    uniquePosts.add(post)
                }
            }
        }
        // If nothing is new, appendData is not called at all.
        if (uniquePosts.isNotEmpty()) {
            this.adapter.appendData(uniquePosts)
        }
    }
}
