/*
 * Loads one home tab's room list page by page. A fetch picks an API call from sourceId or
 * squareTab and strips rooms matching roomFilter. A first page replaces the list, the banner
 * header and the rank item; a later page is appended to the list, with rooms already shown dropped
 * when the current config asks for it. loadModel blocks overlapping requests, and nextCursor links
 * each page to the one after it. Set a positive sourceId or a squareTab before fetching, or no
 * request is sent.
 */
package com.live.voicebar.voicelive.viewmodel

import cn.solvevio.coroutine.ZyFlow

import com.common.datamodel.dispatchLiveData
import com.common.datamodel.ListDataModel
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.voicelive.data.RoomListBannerItem
import com.live.voicebar.voicelive.data.UserRankItem
import com.live.voicebar.voicelive.data.VoiceLiveRoomListResult
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.net.VoiceLiveApi
import com.live.voicebar.voicelive.net.bean.SquareTabInfo
import com.live.voicebar.voicelive.utils.VoiceLiveMgr

import org.json.JSONObject

import unnamed.LoadStateModel
import androidx.lifecycle.ViewModel
import unnamed.ObservableValue

class VoiceLiveHomeTabViewModel : ViewModel() {

    val headerItem: RoomListHeader by lazy {
        RoomListHeader()
    }

    val roomList: ListDataModel<RoomJson> by lazy {
        ListDataModel()
    }

    val userRank: UserRankModel by lazy {
        UserRankModel()
    }

    val loadModel: LoadStateModel by lazy {
        LoadStateModel()
    }

    /**
     * Cursor from the last response; it is sent only on load-more and is overwritten on every
     * success, even with null.
     */
    private var nextCursor: String? = null

    val api: VoiceLiveApi get() = VoiceLiveMgr.apiService

    /**
     * square tab info
     */
    var squareTab: SquareTabInfo? = null

    /**
     * source id
     */
    var sourceId: Long = 0

    /**
     * extra params
     */
    var extraParams: JSONObject? = null

    /**
     * rooms matching this filter are removed from fetched lists
     */
    var roomFilter: ((RoomJson) -> Boolean)? = null


    /**
     * Returns without touching any state while a load is running or when buildRoomListFlow returns
     * null. A refresh resets the list; otherwise the stored cursor requests the next page.
     */
    fun fetchRoomList(refresh: Boolean) {
        if (loadModel.isLoading()) return

        // A refresh and a load-more whose stored cursor is null or empty both send no cursor, so
        // both take the reset branch below.
        val reqNextCb = if (refresh) null else nextCursor
        val flow = buildRoomListFlow(reqNextCb) ?: return

        loadModel.setLoading()
        flow.subscribeFlowNext({
            loadModel.fail(it)
        }) { rsp ->
            val emptyPage = rsp?.roomList.isNullOrEmpty()
            rsp?.roomList.removeFilteredRooms()
            nextCursor = rsp?.nextCb

            if (reqNextCb.isNullOrEmpty()) {
                // fresh data
                roomList.resetItems(rsp?.roomList)
                headerItem.setBanners(rsp?.banners)
                userRank.setRankItem(rsp?.userRank)
            } else {
                // load more
                val listCfg = VoiceLiveMgr.currentConfig
                // Deduplication runs only when the config flag is true; a null config appends the
                // page unchanged.
                if (listCfg?.homeListUniq == true) {

                    // home screen must be uniq
                    val tIt = rsp?.roomList?.iterator()
                    while (tIt?.hasNext() == true) {
                        val t = tIt.next()

                        // find duplicated room
                        var findDuplicated = false
                        // anyMatch is used for its side effect of setting the flag. For example,
                        // if the list holds rooms 1 and 2 and the page brings 2 and 3, room 2 is
                        // removed and only 3 is appended. Repeats inside one page are kept.
                        roomList.anyMatch {
                            val ret = it.roomId == t.roomId
                            if (ret) {
                                findDuplicated = true
                            }
                            return@anyMatch ret
                        }

                        if (findDuplicated) {
                            tIt.remove()
                        }
                    }
                }

                roomList.addItems(rsp?.roomList)
            }

            // Paging stops when the server returns no cursor or an empty page; a cursor with zero
            // rooms still ends paging, and a page whose rooms were all filtered out does not.
            roomList.hasMore = !rsp?.nextCb.isNullOrEmpty() && !emptyPage
            loadModel.finish()
        }
    }

    /**
     * Removes, in place and through the iterator, every room for which the filter returns true. It
     * does nothing when the list or the filter is null.
     */
    private fun MutableList<RoomJson>?.removeFilteredRooms() {
        val it = this?.iterator()
        roomFilter?.also { filter ->
            while (it?.hasNext() == true) {
                val t = it.next()
                if (filter.invoke(t)) {
                    it.remove()
                }
            }
        }
    }

    /**
     * A positive sourceId wins, and the request passes type 0. Otherwise the follow tab uses the
     * plain list call, and other tabs pass the tab id with source 0. With no tab and sourceId of 0
     * or less, it returns null.
     */
    fun buildRoomListFlow(reqNextCb: String?): ZyFlow<VoiceLiveRoomListResult>? {
        return if (sourceId > 0) {
            // filter room by source id
            return api.getRoomListByType(0, sourceId, reqNextCb, extraParams)
        } else {
            val squareTab = squareTab ?: return null
            // filter room by type
            if (squareTab.isFollowTab) {
                // follow square tab
                api.getRoomList(reqNextCb, extraParams)
            } else {
                // square tab
                api.getRoomListByType(squareTab.id, 0, reqNextCb, extraParams)
            }
        }
    }

    /**
     * Clears the cursor, the load state and the items, and sets hasMore back to true as for a new
     * list.
     */
    public override fun onCleared() {
        nextCursor = null
        loadModel.reset()
        roomList.resetItems(null)
        roomList.hasMore = true
    }

    class RoomListHeader : ObservableValue<RoomListHeader>() {

        val banners: ArrayList<RoomListBannerItem> by lazy {
            ArrayList()
        }

        /**
         * Refills the one lazily made list, then sets value to this same header, so observers
         * receive the header object with its banners replaced; null input leaves no banners.
         */
        fun setBanners(banners: List<RoomListBannerItem>?) {
            this.banners.clear()
            banners?.let { this.banners.addAll(it) }
            value = this
        }
    }

    class UserRankModel : ObservableValue<UserRankItem?>() {

        fun getRankItem(): UserRankItem? {
            return value
        }

        fun hasRankItem(): Boolean {
            return getRankItem() != null
        }

        /**
         * A null rank from a first page goes through the same dispatch as a real item.
         */
        fun setRankItem(rankItem: UserRankItem?) {
            dispatchLiveData(rankItem)
        }
    }
}
