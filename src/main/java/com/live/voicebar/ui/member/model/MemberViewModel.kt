/*
 * Keeps a member screen's state in StateFlows and loads pages of that member's items and liked
 * posts into them; it also fetches follow, fan and block lists, toggles follows, and updates the
 * profile and avatar. Item and liked fetches read memberId from memberProfile, so that flow must
 * hold the target member before they run. Each fetch emits a Success, Empty or Error state and
 * stores the next-page cursor in an AtomicReference, which the refresh methods reset to "" first.
 * The follow, fan and block list methods pass a page to a callback and return a Throwable instead
 * of emitting state.
 */
package com.live.voicebar.ui.member.model

import androidx.lifecycle.ViewModel
import com.live.voicebar.api.EmptyResultException
import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.entity.OssObject
import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.api.repository.InteractRepository
import com.live.voicebar.api.service.InteractType
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.ktx.showToastMessage
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.item.ItemRepository
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import unnamed.ItemQuery
import unnamed.OssObjectUtils
import unnamed.LoadResult
import unnamed.PageState

class MemberViewModel @Inject constructor(
    val memberRepository: AccountRepository,
    val itemRepository: ItemRepository
) : ViewModel() {

    val selectedMemberIds: HashSet<Int> = hashSetOf()

    private val interactRepositoryLazy = lazy(MemberViewModelInteractRepositoryClosure2)

    val interactRepository: InteractRepository
        get() = interactRepositoryLazy.value

    /**
     * Any exception from the name check yields false, but only an APIException shows a toast;
     * success means accountCheckoutName returned without throwing.
     */
    suspend fun checkNickNameValid(nikeName: String): Boolean = try {
        memberRepository.accountCheckoutName(nikeName)
        true
    } catch (e: Exception) {
        if (e is APIException) {
            e.showErrorToast()
        }
        false
    }


    val likedPosts = MutableStateFlow<PageState<List<Post>>?>(null)
    val itemQuery = MutableStateFlow<ItemQuery?>(null)
    val memberItems = MutableStateFlow<LoadResult<List<Item>>?>(null)
    /**
     * Starts with memberId 0, which makes the item and liked fetches stop with an Error until a
     * real member is set.
     */
    val memberProfile = MutableStateFlow(Member(0))

    /**
     * Hold the cursor for the next page; "" stands for a first load or for no further page.
     */
    val likedCursor = AtomicReference("")
    val itemCursor = AtomicReference("")

    private suspend fun fetchMemberItems(isRefresh: Boolean, cursor: String, info: ItemQuery) {
        val mid = memberProfile.value.memberId
        // Blocks loading when the member is the signed-in user in guest mode, or when the id is
        // not positive, e.g. the initial Member(0).
        if ((TokenStore.getMemberUid() == mid && TokenStore.isGuest()) || mid <= 0) {
            memberItems.value = LoadResult.Error(isRefresh, Throwable("用户不存在"))
            return
        }
        // A non-refresh call with an empty cursor means the last page was already loaded, so Empty
        // is emitted without a request.
        if (!isRefresh && cursor == "") {
            memberItems.value = LoadResult.Empty(isRefresh)
            return
        }
        try {
            val memberPageResult =
                itemRepository.getItemListByMid(mid, info.sortType, info.query, cursor)

            // The cursor is stored before the list is checked, so a null result leaves "" and the
            // next non-refresh call ends at the check above.
            itemCursor.set(memberPageResult?.cursor ?: "")
            val data = memberPageResult?.list
            val pageState = if (data != null) {
                LoadResult.Success(isRefresh, data)
            } else {
                LoadResult.Empty(isRefresh)
            }
            memberItems.value = pageState
        } catch (e: Exception) {
            e.printStackTrace()

            if (e is APIException) {
                // Runs the closure with the exception on the main dispatcher, suspending until it
                // returns, before the Error state is emitted.
                withContext(Dispatchers.Main, MemberViewModelFetchMemberItemsClosure3(e))
            }
            memberItems.value = LoadResult.Error(isRefresh, e)
        }
    }

    suspend fun refreshMemberItems(info: ItemQuery) {
        // Clears the cursor first so the first page is requested even if a previous load reached
        // the end.
        itemCursor.set("")
        fetchMemberItems(true, "", info)
    }

    suspend fun fetchMemberLiked(isRefresh: Boolean, cursor: String) {
        val currentMemberId = memberProfile.value.memberId
        // Unlike the item fetch, any guest session is refused here, whatever member is shown.
        if (TokenStore.isGuest() || currentMemberId <= 0) {
            likedPosts.value = PageState.Error(isRefresh, Throwable("用户不存在"))
            return
        }
        try {
            val pageResult = memberRepository.getLikedPosts(currentMemberId, cursor)
            // This path has no empty-cursor short-circuit, so a non-refresh call with "" still
            // sends a request with that cursor.
            likedCursor.set(pageResult?.cursor ?: "")
            val newData = pageResult?.list
            if (newData != null) {
                likedPosts.value = PageState.Success(isRefresh, newData)
            } else {
                likedPosts.value = PageState.Empty(isRefresh)
            }
        } catch (e: Exception) {
            // Errors are emitted without a toast or a printed stack trace.
            likedPosts.value = PageState.Error(isRefresh, e)
        }
    }

    /** Drops the post from the liked page held here, so a later emission does not bring it back. */
    fun removePost(id: Long) {
        val state = likedPosts.value
        // Other states are left unchanged; the filtered list keeps the original isRefresh flag.
        if (state is PageState.Success) {
            likedPosts.value = PageState.Success(state.isRefresh, state.data.filter { it.id != id })
        }
    }

    suspend fun refreshMemberLiked() {
        likedCursor.set("")
        fetchMemberLiked(true, "")
    }

    /**
     * 拉取 blocks
     */
    suspend fun getBlockMembers(
        offset: Int,
        success: ((pageResult: PageResult<Member>) -> Unit)
    ): Throwable? {
        // Exceptions from myBlockList reach the caller, unlike the follows and fans methods, which
        // return them.
        val members = memberRepository.myBlockList(offset)
        return if (members != null) {
            success.invoke(members)
            null
        } else {
            EmptyResultException("Member fans fetch error.")
        }
    }

    /**
     * 拉取follows
     */
    suspend fun getMemberFollows(
        mid: Long,
        offset: Int,
        success: ((pageResult: PageResult<Member>) -> Unit)
    ): Throwable? {
        return try {
            val afterId = offset
            // The offset is passed on unchanged as the after-id for the page request.
            val userFollowsList = memberRepository.fetchAttrsList(mid, afterId)
            if (userFollowsList != null) {
                success.invoke(userFollowsList)
                null
            } else {
                EmptyResultException("Member follows fetch error.")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            e
        }
    }

    /**
     * 取消点赞
     */
    fun cancelPostLike(postId: Long){
        // Fires the cancel without suspending; failures go to the failed callback.
        interactRepository.cancel(postId, InteractType.Post, failed = MemberViewModelCancelPostLikeClosure)
    }

    /**
     * 获取粉丝
     */
    suspend fun getMemberFans(
        mid: Long,
        offset: Int,
        success: ((pageResult: PageResult<Member>) -> Unit)
    ): Throwable? {
        return try {
            val afterId = offset
            val userFansList = memberRepository.fetchFansList(mid, afterId)
            if (userFansList != null) {
                success.invoke(userFansList)
                null
            } else {
                EmptyResultException("Member fans fetch error.")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            e
        }
    }

    //点赞
    suspend fun checkItemLiked(itemId: String): Boolean {
        // Adds a like through addItemLike and returns that call's result.
        return itemRepository.addItemLike(itemId)
    }

    suspend fun checkItemFavorited(itemId: String): Boolean {
        // Removes a like through delItemLike and returns that call's result.
        return itemRepository.delItemLike(itemId)
    }

    /**
     * 关注用户
     */
    /**
     * Follows the member, or unfollows one already followed; on success the member's follow state
     * and fans count are updated and it is returned, else null.
     */
    suspend fun changeMemberAtt(member: Member): Member? {
        val followed = unnamed.MemberUtils.isFollowed(member)
        val ok = if (followed) isMemberBlocked(member.memberId) else isMemberFollowed(member.memberId)
        if (!ok) return null
        // The passed member is changed in place. Example: followed with fansCount 5 gives status 0
        // and 4; a fansCount of 0 is held at 0 by maxOf rather than going to -1.
        member.followStatus = if (followed) 0 else 1
        member.fansCount = maxOf(member.fansCount + if (followed) -1L else 1L, 0L)
        return member
    }

    suspend fun isMemberFollowed(mid: Long): Boolean = memberRepository.userFollow(mid)

    /**
     * 取消关注用户
     */
    suspend fun isMemberBlocked(mid: Long): Boolean = memberRepository.userFollowCancel(mid)

    suspend fun updateProfileInfo(
        nikeName: String?,
        gender: Int?,
        age: Int?,
        avatarId: Long?
    ): Member? {
        return try {
            // Arguments go in the repository's own order (gender, age, nickname, avatar id); nulls
            // are passed through as given.
            memberRepository.updateMemberProfile(gender, age, nikeName, avatarId)
        } catch (e: Exception) {
            if (e is APIException) {
                e.showErrorToast()
            }
            null
        }
    }

    suspend fun uploadAvatar(file: File): OssObject? {
        return try {
            val ossObject = memberRepository.uploadAvatar(file)

            //上传失败
            if (!OssObjectUtils.isValid(ossObject)) {
                showToastMessage("上传头像失败")
            }
            ossObject
        } catch (e: Exception) {
            //上传头像失败
            if (e is APIException) {
                e.showErrorToast()
            } else {
                showToastMessage("上传头像失败")
            }
            null
        }
    }

}
