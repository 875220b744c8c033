/*
 * Backs a member detail screen. It loads a member's profile, then pages through that member's
 * posts, liked posts, liked items, collections and activity, exposing each as a state flow. Every
 * list keeps its own cursor: reload methods clear it and fetch with isRefresh true, while
 * load-more methods pass the stored cursor and the fetch writes back the next one. All fetches
 * read the member id from memberState, so fetchMemberProfileAndPost must fill it first. Until it
 * does, they return an empty or error state without calling a repository.
 */
package com.live.voicebar.ui.member.model

import android.content.Context
import androidx.lifecycle.ViewModel
import com.norlavio.mojito.R
import com.live.voicebar.api.entity.ActiveType
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.MemberActive
import com.live.voicebar.api.entity.MyProfileDetail
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.initializer.logger
import com.live.voicebar.ktx.showDefaultToastRes
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.collection.model.CollectionRepository
import com.live.voicebar.ui.item.ItemRepository
import com.live.voicebar.ui.member.fragment.MemberDetailItemListFragment
import unnamed.Resource
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

class MemberDetailViewModel @Inject constructor(
    private val memberRepository: AccountRepository,
    private val itemRepository: ItemRepository,
    private val collectionRepository: CollectionRepository
) : ViewModel() {
    private val interactRepository by lazy(MemberDetailViewModelInteractRepositoryClosure2)

    /**
     * Holds the selected tab's label string. onRefresh matches it against fixed labels to choose
     * which single list to reload.
     */
    val currentPage = AtomicReference("")

    /** 帖子 */
    val memberPostsState = MutableStateFlow<Resource<List<Post>>?>(null)

    /** 喜欢的帖子 */
    val likedPostsState = MutableStateFlow<Resource<List<Post>>?>(null)

    /** 喜欢的物品 */
    val likedItemsState = MutableStateFlow<Resource<List<Item>>?>(null)

    /** NFTs Collection */
    val nftsInfo = MutableStateFlow<MemberDetailItemListFragment.NftsFetchInfo?>(null)
    /**
     * Each list state is null until its first fetch. After that it carries the isRefresh flag of
     * the request that produced it, along with the data, empty marker or error.
     */
    val collectionsState = MutableStateFlow<Resource<List<Collection>>?>(null)

    /** Active */
    val activesState = MutableStateFlow<Resource<List<MemberActive>>?>(null)
    /**
     * Holds the activity filter as a keyword string paired with an activity type. reloadActive and
     * loadMoreActive fall back to an empty keyword with ActiveType.All when it is null.
     */
    val activeFilter = MutableStateFlow<Pair<String, ActiveType>?>(null)

    /** Member Profile */
    val memberState = MutableStateFlow(Member())

    /**
     * Next-page cursors, one per tab. An empty string means start from the first page. For posts,
     * it also means there is nothing more to load.
     */
    private val tabPostCursor = AtomicReference("")
    private val tabLikedCursor = AtomicReference("")
    private val tabLikedItemCursor = AtomicReference("")
    private val tabNftsCursor = AtomicReference("")
    private val tabActiveCursor = AtomicReference("")


    /**
     * ------------------------- Action Methods ---------------------------------
     */

    /**
     * refreshAll 为 true 时刷新帖子和点赞, 否则只刷新当前页
     */
    suspend fun onRefresh(refreshAll: Boolean) {
        // A full refresh reloads only posts and liked posts. Any other tab reloads only when it is
        // the current page, and an unknown label is just logged.
        if (refreshAll) {
            reloadPosts()
            reloadLikedPosts()
        } else {
            // The labels must match exactly the strings stored in currentPage. A label with no
            // branch here falls through to the log and nothing is fetched.
            when (currentPage.get()) {
                "点赞" -> reloadLikedPosts()
                "NFTs" -> reloadNfts()
                "喜欢" -> reloadLikedItems()
                "活动" -> reloadActive()
                "帖子" -> reloadPosts()
                else -> logger.d("MemberDetailViewModel", "onRefresh: currentPage not found: ${currentPage.get()}")
            }
        }
    }

    suspend fun reloadPosts() {
        tabPostCursor.set("")
        fetchMemberPosts(true, "")
    }

    suspend fun reloadLikedPosts() {
        tabLikedCursor.set("")
        fetchMemberLikedPosts(true, "")
    }

    suspend fun reloadLikedItems() {
        tabLikedItemCursor.set("")
        fetchMemberLikedItem(true, "")
    }

    suspend fun reloadNfts() {
        tabNftsCursor.set("")
        // Uses the default fetch info, not nftsInfo, so a full reload drops any sort, filter or
        // keyword previously chosen.
        fetchCollectionListByMid(true, "", MemberDetailItemListFragment.NftsFetchInfo.createDefault())
    }

    /**
     * loadMoreNfts takes its filter from nftsInfo, not from the info passed here, so paging keeps
     * this filter only if nftsInfo holds the same value.
     */
    suspend fun reloadNftsWith(info: MemberDetailItemListFragment.NftsFetchInfo) {
        tabNftsCursor.set("")
        fetchCollectionListByMid(true, "", info)
    }

    /**
     * As with NFTs, loadMoreActive reads activeFilter rather than this argument.
     */
    suspend fun reloadActiveWith(info: Pair<String, ActiveType>) {
        tabActiveCursor.set("")
        fetchMemberActive(true, "", info)
    }

    suspend fun reloadActive() {
        tabActiveCursor.set("")
        fetchMemberActive(true, "", activeFilter.value ?: ("" to ActiveType.All))
    }

    /**
     * ------------------------- Load More Methods ---------------------------------
     */

    suspend fun loadMorePosts() {
        fetchMemberPosts(false, tabPostCursor.get())
    }

    suspend fun loadMoreLikedPosts() {
        fetchMemberLikedPosts(false, tabLikedCursor.get())
    }

    suspend fun loadMoreLikedItems() {
        fetchMemberLikedItem(false, tabLikedItemCursor.get())
    }

    suspend fun loadMoreNfts() {
        fetchCollectionListByMid(
            false,
            tabNftsCursor.get(),
            nftsInfo.value ?: MemberDetailItemListFragment.NftsFetchInfo.createDefault()
        )
    }

    suspend fun loadMoreActive() {
        fetchMemberActive(false, tabActiveCursor.get(), activeFilter.value ?: ("" to ActiveType.All))
    }

    /**
     * Applies an already fetched first page of posts. The result is always marked as a refresh,
     * and it stores the page's cursor so a later loadMorePosts continues from it. A null result is
     * ignored and leaves the state and cursor unchanged.
     */
    fun applyPostPage(result: PageResult<Post>?) {
        if (result == null) return
        try {
            tabPostCursor.set(result.cursor ?: "")
            if (result.list != null) {
                memberPostsState.value = Resource.Success(true, result.list!!)
            } else {
                memberPostsState.value = Resource.Empty(true)
            }
        } catch (e: Exception) {
            memberPostsState.value = Resource.Error(true, e)
        }
    }

    // 获取指定会员的收藏列表
    suspend fun fetchCollectionListByMid(
        isRefresh: Boolean,
        cursor: String,
        info: MemberDetailItemListFragment.NftsFetchInfo
    ) {
        // A member id of zero or below means no profile has been loaded, so the request is skipped
        // and an empty state is published.
        val mid = memberState.value.memberId
        if (mid <= 0L) {
            collectionsState.value = Resource.Empty(isRefresh)
            return
        }
        try {
            val result = collectionRepository.fetchCollectionListByMid(
                mid = mid,
                sortType = info.sortType,
                filter = info.filter,
                keyword = info.keyword,
                cursor = cursor
            )
            // The cursor advances only when the page has items. An empty or null page leaves the
            // previous cursor in place and publishes Empty.
            if (result?.list?.isNotEmpty() == true) {
                tabNftsCursor.set(result.cursor)
                collectionsState.value = Resource.Success(isRefresh, result.list!!)
            } else {
                collectionsState.value = Resource.Empty(isRefresh)
            }
        } catch (e: Exception) {
            // Only API exceptions show a toast. Any other failure is reported solely through the
            // Error state.
            if (e is APIException) {
                showErrorToast(e)
            }
            collectionsState.value = Resource.Error(isRefresh, e)
        }
    }

    /**
     * 获取指定 Collection 作为当前 mid 的所有Item
     */
    suspend fun fetchItemListByCollectionAndMid(
        context: Context?, collectionId: String
    ): List<Item> {
        // Returns the items directly instead of publishing a state. Failures end in an empty list,
        // never an exception, so callers cannot tell "no items" from an error.
        val mid = memberState.value.memberId
        if (mid <= 0L || collectionId.isEmpty()) {
            // The missing-member or empty-id case shows the no-network message, but only when a
            // context is supplied.
            if (context != null) {
                showToastMessage(context.getString(R.string.empty_no_network))
            }
            return emptyList()
        }
        try {
            return collectionRepository.fetchItemListByCollectionAndMid(mid, collectionId)?.list
                ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
            return emptyList()
        }
    }

    suspend fun fetchMemberActive(
        isRefresh: Boolean,
        cursor: String,
        info: Pair<String, ActiveType>,
    ) {
        val mid = memberState.value.memberId
        if (mid <= 0L) {
            activesState.value = Resource.Empty(isRefresh)
            return
        }
        // The pair's first element is passed as the keyword and the second as the activity type
        // filter.
        val cid = info.first
        val type = info.second
        try {
            collectionRepository.fetchMemberActive(
                mid = mid,
                filter = type,
                keyword = cid,
                cursor = cursor
            )?.let {
                // For example, a page with three entries and cursor "abc" stores "abc" and
                // publishes Success. A page with a null cursor stores the empty string, so the
                // next load starts again from the first page.
                if (it.list?.isNotEmpty() == true) {
                    tabActiveCursor.set(it.cursor ?: "")
                    activesState.value = Resource.Success(isRefresh, it.list!!)
                } else {
                    activesState.value = Resource.Empty(isRefresh)
                }
            } ?: run {
                // A null response from the repository is treated the same as an empty page.
                activesState.value = Resource.Empty(isRefresh)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
            activesState.value = Resource.Error(isRefresh, e)
        }
    }

    // 获取我喜欢的物品
    suspend fun fetchMemberLikedItem(isRefresh: Boolean, cursor: String) {
        val mid = memberState.value.memberId
        // Guests are refused before any request. The member id is only checked here, since
        // getItemLikeList receives just the cursor.
        if (TokenStore.isGuest() || mid <= 0L) {
            likedItemsState.value = Resource.Error(isRefresh, Throwable("用户不存在"))
            return
        }
        try {
            val result = itemRepository.getItemLikeList(cursor = cursor)
            // The cursor is written before the list is checked. A null result resets it to the
            // empty string.
            tabLikedItemCursor.set(result?.cursor ?: "")
            if (result != null && result.list != null) {
                likedItemsState.value = Resource.Success(isRefresh, result.list!!)
            } else {
                likedItemsState.value = Resource.Empty(isRefresh)
            }
        } catch (e: Exception) {
            likedItemsState.value = Resource.Error(isRefresh, e)
        }
    }

    // 获取指定成员喜欢的帖子
    suspend fun fetchMemberLikedPosts(isRefresh: Boolean, cursor: String) {
        val mid = memberState.value.memberId
        // Unlike liked items, liked posts are requested for the specific member id.
        if (TokenStore.isGuest() || mid <= 0L) {
            likedPostsState.value = Resource.Error(isRefresh, Throwable("用户不存在"))
            return
        }
        try {
            val result = memberRepository.getLikedPosts(mid, cursor)
            tabLikedCursor.set(result?.cursor ?: "")
            if (result != null && result.list != null) {
                likedPostsState.value = Resource.Success(isRefresh, result.list!!)
            } else {
                likedPostsState.value = Resource.Empty(isRefresh)
            }
        } catch (e: Exception) {
            likedPostsState.value = Resource.Error(isRefresh, e)
        }
    }

    // 获取指定会员的帖子
    suspend fun fetchMemberPosts(isRefresh: Boolean, cursor: String) {
        val mid = memberState.value.memberId
        // Because && binds tighter than ||, this errors when the id is zero or below, or when it
        // equals the signed-in uid while the session is a guest. A guest can still load other
        // members' posts.
        if (TokenStore.getMemberUid() == mid && TokenStore.isGuest() || mid <= 0L) {
            memberPostsState.value = Resource.Error(isRefresh, Throwable("用户不存在"))
            return
        }
        // Only this fetch treats an empty cursor on load-more as the end of the list. After the
        // last page stores an empty cursor, further loadMorePosts calls publish Empty without a
        // request.
        if (!isRefresh && cursor == "") {
            memberPostsState.value = Resource.Empty(isRefresh)
            return
        }
        try {
            val result = memberRepository.fetchMemberEmotionPosts(mid, cursor)
            tabPostCursor.set(result?.cursor ?: "")
            if (result != null && result.list != null) {
                memberPostsState.value = Resource.Success(isRefresh, result.list!!)
            } else {
                memberPostsState.value = Resource.Empty(isRefresh)
            }
        } catch (e: Exception) {
            memberPostsState.value = Resource.Error(isRefresh, e)
        }
    }

    // 获取指定会员的资料
    suspend fun fetchMemberProfileAndPost(mid: Long): MyProfileDetail? {
        if (mid <= 0L) {
            // Resetting to a default Member makes every later list fetch take its "no member"
            // branch.
            memberState.value = Member()
            return null
        }
        try {
            val result = memberRepository.getOtherMemberProfileMember(mid)
            if (result != null && result.member != null) {
                memberState.value = result.member!!
                return result
            } else {
                memberState.value = Member()
                // The profile is returned only when it has a member. Otherwise the member is
                // cleared and a not-exist toast is shown.
                showDefaultToastRes(R.string.member_not_exist)
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Only API exceptions clear memberState. Other exceptions return null but keep the
            // previously loaded member, so list fetches keep using its id.
            if (e is APIException) {
                showErrorToast(e)
                memberState.value = Member()
            }
            return null
        }
    }
}
