/*
 * Routes each load result from the home post list into the fragment's adapter, then into its empty
 * or error state. A success either replaces the list or is appended with diffing. An error or
 * empty result on refresh may clear the adapter first.
 */
package com.live.voicebar.ui.tabs.home

import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.updateAdapter
import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.flow.FlowCollector
import unnamed.LoadResult
import unnamed.PostExtensions

class PostListCollector(
    private val fragment: TabHomePostListFragment,
) : FlowCollector<LoadResult<List<Post>>> {
    override suspend fun emit(state: LoadResult<List<Post>>) {
        when (state) {
            is LoadResult.Success -> {
                if (state.isRefresh()) {
                    val uid = TokenStore.currentMemberUid
                    // 列表为空或只含当前用户自己的帖子时走 appendWithDiff
                    val hasOthers = fragment.adapter.allItems().any {
                        !(it is Post && PostExtensions.authorId(it) == uid)
                    }
                    if (!hasOthers) {
                        fragment.appendWithDiff(state.data)
                    } else {
                        // If the list holds any other author's post, the refreshed page goes to
                        // updateAdapter with the recycler view instead of being appended.
                        fragment.adapter.updateAdapter(
                            fragment.binding.recyclerView,
                            state.data,
                        )
                    }
                } else {
                    // A success that is not a refresh always goes to appendWithDiff.
                    fragment.appendWithDiff(state.data)
                }
                fragment.triggerEmpty()
            }

            is LoadResult.Error -> {
                if (state.isRefresh()) {
                    // A failed refresh clears the list unless the error is an APIException whose
                    // ret is 102. In every case, triggerError then receives the error.
                    if (state.error !is APIException || state.error.ret != 102) {
                        fragment.adapter.clearAllData()
                    }
                }
                fragment.triggerError(state.error)
            }

            is LoadResult.Empty -> {
                // An empty refresh clears the shown items.
                if (state.isRefresh()) {
                    fragment.adapter.clearAllData()
                }
                fragment.triggerEmpty()
            }
        }
    }
}
