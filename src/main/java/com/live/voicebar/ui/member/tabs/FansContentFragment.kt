/*
 * Shows a paged list of fans for the member id taken from the arguments, loading each page through
 * the activity-scoped MemberViewModel. fetchMemberFans runs once when the view is created and
 * again on every pull-to-refresh or load-more, and pageResult carries the paging state between
 * those calls. A MemberChangedEvent copies the changed member's non-null fields into the matching
 * list item and redraws that row. memberAttChanged lets the follow-button handlers change follow
 * state inside this fragment's lifecycle.
 */
package com.live.voicebar.ui.member.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.extraNotNull
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.member.holder.FollowMemberViewHolder
import com.live.voicebar.ui.member.model.MemberViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.launch
import unnamed.IgnoreCopy
import unnamed.FansContentBinding
import unnamed.MemberChangedEvent
import unnamed.hasMore
import unnamed.linear
import unnamed.showEmptyOrContent
import unnamed.nextOffset
import unnamed.mergeFrom

class FansContentFragment : BaseBiTeaFragment() {

  /**
   * Inflated once on first use, so onCreateView always returns the same root.
   */
  private val binding by lazy { FansContentBinding.inflate(layoutInflater) }
  internal val viewModel by activityViewModels<MemberViewModel>()
  private val tracker by extraNotNull<String>("const_TRACKER", "")

  private val flowAdapter by
    fragmentAdapter(FollowMemberViewHolder::class.java) {
      this.addHolderCallback(FollowHolderBinder(this@FansContentFragment))
    }

  /**
   * Each successful page is merged into this, and its nextOffset gives the offset for load-more.
   */
  private var pageResult = PageResult<Any>()
  private val memberId by extraNotNull("__arguments_data", 0L)
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupList()
    receiveEvent<MemberChangedEvent> {
      // Items are matched by memberId and only the first match is used; if there is no match, the
      // event is ignored.
      val holder = flowAdapter.allItems().filterIsInstance<Member>()
        .find { member -> member.memberId == it.member.memberId }
      if (holder != null) {
        val newMember = it.member
        // 获取所有的字段
        val newMemberFields = Member::class.java.declaredFields
        for (field in newMemberFields) {
          // Fields marked IgnoreCopy and static fields are skipped, so the list item keeps its own
          // values for them.
          if (field.getAnnotation(IgnoreCopy::class.java) != null || java.lang.reflect.Modifier.isStatic(field.modifiers)) continue
          val isAccessible = field.isAccessible
          field.isAccessible = true
          // Null values are not copied, so a partial member in the event cannot clear data already
          // shown; for example, a null name in the event leaves the old name in place.
          if (field.get(newMember) != null) field.set(holder, field.get(newMember))
          // The original accessible flag is put back after each field.
          field.isAccessible = isAccessible
        }
        // The "payload" argument makes the adapter redraw only this row.
        flowAdapter.updateItem(binding.recycler, holder, "payload")
      }
    }
    fetchMemberFans(true)
  }

  private fun setupList() {
    flowAdapter.putExtra("from", tracker)
    // On the user's own profile, the holders get extras that mark the page as theirs.
    if (memberId == TokenStore.getMemberUid()) {
      flowAdapter.putExtra("__state_from", "my-profile")
      flowAdapter.putExtra("IS_MYSELF_PAGE", true)
    }
    binding.recycler.linear().adapter = flowAdapter

    binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
      override fun onRefresh(refreshLayout: RefreshLayout) {
        fetchMemberFans(true)
      }

      override fun onLoadMore(refreshLayout: RefreshLayout) {
        fetchMemberFans(false)
      }
    })
  }

  /**
   * reset asks for offset 0 and replaces the list; otherwise it asks for pageResult.nextOffset()
   * and appends to the list.
   */
  private fun fetchMemberFans(reset: Boolean) {
    lifecycleScope.launch {
      val error = viewModel.getMemberFans(
        memberId,
        if (reset) 0 else pageResult.nextOffset()
      ) {
        // Runs only when the request succeeds.
        binding.refreshLayout.finishRefresh()
        pageResult.mergeFrom(it)
        if (reset) {
          flowAdapter.setData(it.list)
        } else {
          flowAdapter.appendData(it.list)
        }
        // The empty message is shown only when the adapter has no items after this update.
        binding.state.showEmptyOrContent("粉丝列表为空") { flowAdapter.isEmpty() }
        binding.refreshLayout.finishLoadMore(it.hasMore())
      }
      // On failure, both the refresh and load-more indicators are stopped, and the error state
      // uses the same emptiness check. The toast is shown only for APIException.
      if (error != null) {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore(false)
        binding.state.showError("粉丝列表为空", error) { flowAdapter.isEmpty() }
        if (error is APIException) {
          showErrorToast(error)
        }
      }
    }
  }

  /**
   * The callback runs only when changeMemberAtt returns a non-null member.
   */
  fun memberAttChanged(member: Member, callback: (Member) -> Unit) {
    lifecycleScope.launch {
      // switches the follow state of the member and hands back the updated member
      viewModel.changeMemberAtt(member)?.let(callback)
    }
  }
}
