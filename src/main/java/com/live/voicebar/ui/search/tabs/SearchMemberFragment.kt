/*
 * Lists members that match the search key and keeps their follow buttons in step. A key change
 * asks SearchViewModel to search, with the fragment as its page listener, so pages come back in
 * onSuccess or onFailed, which fill the adapter and set the empty or error state. Load-more
 * searches again with the stored key. Follow changes run memberAttChanged in the lifecycle scope.
 * MemberEvent broadcasts copy fields onto the matching listed member so its row redraws.
 */
package com.live.voicebar.ui.search.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.framework.channel.receiveEvent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.OnPageLoadListener
import com.live.voicebar.app.BaseBiTeaFragment
import com.live.voicebar.ktx.fragmentAdapter
import com.live.voicebar.ui.dialog.FrodoDialog
import com.live.voicebar.ui.member.holder.FollowMemberViewHolder
import com.live.voicebar.ui.member.model.MemberViewModel
import com.live.voicebar.ui.search.SearchViewModel
import com.mitalin.ktx.requestFocusThen
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import unnamed.MemberEvent
import unnamed.OnSearchKeyChangedListener
import unnamed.SearchMemberBinding
import unnamed.SkipField
import unnamed.StringUtils

class SearchMemberFragment : BaseBiTeaFragment(), OnPageLoadListener<Any>, OnSearchKeyChangedListener {

	private val binding by lazy { SearchMemberBinding.inflate(layoutInflater) }
	private val flowAdapter by fragmentAdapter(FollowMemberViewHolder::class.java) { addHolderCallback(SearchMemberFlowCallback(this@SearchMemberFragment)) }
	private val searchViewModel by activityViewModels<SearchViewModel>()
	internal val memberViewModel by activityViewModels<MemberViewModel>()

	/**
	 * Last key searched. Because it starts empty, a first blank key is dropped by the equality
	 * check in onSearchKeyChanged. Load-more and the focus refresh both read it.
	 */
	internal val searchKey by lazy { AtomicReference("") }

	/**
	 * Launches memberAttChanged in lifecycleScope, so the work is bound to the fragment's
	 * lifecycle; the callback is passed on unchanged.
	 */
	fun notifyMemberAttChanged(member: Member, callback: (Member) -> Unit) {
		lifecycleScope.launch {
			memberAttChanged(member, callback)
		}
	}

	/**
	 * Only the done button goes on to notifyMemberAttChanged, through FollowCancelListener; cancel
	 * or dismissal just closes the dialog.
	 */
	fun showCancelFollowDialog(member: Member, callback: (Member) -> Unit) {
		val dialog = FrodoDialog(requireContext())
		val msg = getString(R.string.app_cancel_follow_member)
		val negative = getString(R.string.app_cancel)
		val positive = getString(R.string.app_done)
		dialog.setDialogListener(message = msg, negative = negative, positive = positive,
			dialogListener = FollowCancelListener(dialog, this, member, callback))
		dialog.show()
	}

	/**
	 * The adapter's emptiness is passed as the condition for the empty view, matching how the
	 * loading view is gated.
	 */
	private fun showEmptyState() {
		binding.state.showEmpty(requireContext().getString(R.string.empty_nodata)) {
			flowAdapter.isEmpty()
		}
	}

	override suspend fun onSuccess(list: List<Any>, isLoadMore: Boolean, pos: Int, total: Long) {
		// Refresh is finished on every result, and load-more is finished only when this page came
		// from load-more.
		binding.refreshLayout.finishRefresh()
		if (isLoadMore) binding.refreshLayout.finishLoadMore()
		// A load-more page keeps only members whose memberId is not already listed. For example,
		// with ids 1 and 2 listed, a page of 2 and 3 appends only 3, and nothing is appended when
		// every item repeats. A first page replaces the data.
		if (isLoadMore) {
			// filter duplicated items
			val dataSet = mutableListOf<Member>()
			val members = flowAdapter.allItems().filterIsInstance<Member>()
			// The page is cast to Member here, so a load-more page must hold only Member items, or
			// reading memberId throws.
			for (member in list as List<Member>) {
				members.find { it.memberId == member.memberId } ?: dataSet.add(member)
			}
			if (dataSet.isNotEmpty()) {
				flowAdapter.appendData(dataSet)
			}
		} else {
			flowAdapter.setData(list)
		}
		showEmptyState()
	}

	override suspend fun onFailed(throwable: Throwable) {
		binding.refreshLayout.finishRefresh()
		// API errors show the server's message; any other failure falls back to the no-data
		// string.
		val msg = if (throwable is APIException) throwable.msg
		else requireContext().getString(R.string.empty_nodata)
		binding.state.showError(msg, throwable) {
			flowAdapter.isEmpty()
		}
	}

    override fun onSearchKeyChanged(key: String) {
		// An unchanged key returns early and never starts another search.
		if (key == searchKey.get()) return
		searchKey.set(key)
		// A blank key clears the list and shows the empty state without searching.
		if (StringUtils.isBlank(key)) {
			flowAdapter.clearAllData()
			showEmptyState()
			return
		}
		// The loading view is shown only when isEmpty() returns true.
		if (flowAdapter.isEmpty()) {
			binding.state.showLoading()
		}
		searchViewModel.searchMembers(key, this)
    }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = binding.root

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.searchList.setLayoutManager(LinearLayoutManager(requireContext()))
		flowAdapter.putExtra("__state_from", "page_search")
		binding.searchList.setAdapter(flowAdapter)
		// Pull-to-refresh is off, so new pages arrive only through load-more, which reuses the
		// stored key.
		binding.refreshLayout.setEnableRefresh(false)
		binding.refreshLayout.setOnLoadMoreListener {
			searchViewModel.loadMoreMembers(searchKey.get(), this)
		}
		// Once the layout has focus, it auto-refreshes only if a key is already stored.
		binding.refreshLayout.requestFocusThen {
			if (searchKey.get().isNotEmpty()) {
				binding.refreshLayout.autoRefresh()
			}
		}
		// The event's member must be non-null, or the !! below throws. Only a listed member with
		// the same memberId is updated, and in place.
		receiveEvent<MemberEvent> { rd ->
			val members = flowAdapter.allItems().filterIsInstance<Member>()
			members.find { it.memberId == rd.member!!.memberId }?.apply {
				rd.member?.let { from ->
					// copy the event's non-null fields onto the listed member
					for (field in Member::class.java.declaredFields) {
						// Fields marked SkipField and static fields are left alone. Each other
						// field is made accessible for the copy, and its previous accessibility is
						// restored afterwards.
						if (field.getAnnotation(SkipField::class.java) == null && !java.lang.reflect.Modifier.isStatic(field.modifiers)) {
							val accessible = field.isAccessible
							field.isAccessible = true
							if (field.get(from) != null) {
								field.set(this, field.get(from))
							}
							field.isAccessible = accessible
						}
					}
				}
				// Redraws the updated member's row, passing "payload" to the adapter's update.
				flowAdapter.updateItem(binding.searchList, this, "payload")
			}
		}
	}
}
