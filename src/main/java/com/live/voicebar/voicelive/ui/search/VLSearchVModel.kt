/*
 * Holds the search state behind the page: the current keyword, a paging token, the room list and
 * the load state. searchDelayed is the single entry point. It cancels any pending run, resets
 * paging when the keyword changes, then runs doSearch now or after a delay. doSearch requests one
 * page. It replaces the list when no token is held, appends otherwise, and drops responses for a
 * keyword that has since changed.
 */
package com.live.voicebar.voicelive.ui.search

import android.os.SystemClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.common.datamodel.ListDataModel
import com.common.datamodel.dispatchLiveData
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.voicelive.extra_ref.subscribeFlowNext
import com.live.voicebar.voicelive.net.VoiceLiveApi
import com.live.voicebar.voicelive.utils.VoiceLiveMgr
import unnamed.BaseViewModel
import unnamed.LoadStateModel
import unnamed.MainHandler

class VLSearchVModel : BaseViewModel() {
    val roomList by lazy { ListDataModel<RoomJson>() }
    val loadModel by lazy { LoadStateModel() }
    val searchSuccessData by lazy { MutableLiveData<Boolean>() }
    var keyword: String? = null
    /**
     * Paging cursor from the last response. Null or empty means the next request fetches the first
     * page.
     */
    var searchToken: String? = null
    val createTime = SystemClock.elapsedRealtime()

    /**
     * Only one Runnable instance is ever posted, so removeCallbacks in searchDelayed can cancel a
     * pending search.
     */
    val searchRunnable: Runnable = Runnable { doSearch() }

    val api: VoiceLiveApi
        get() = VoiceLiveMgr.apiService

    fun observeSearchSuccess(lifecycle: LifecycleOwner, observer: Observer<Boolean>) {
        searchSuccessData.setValue(false)
        searchSuccessData.observe(lifecycle, observer)
    }

    fun retrySearch() {
        // The keyword is unchanged, so the token survives and the next page is requested.
        searchDelayed(keyword, 0)
    }

    fun resetAndSearch() {
        clearResult()
        searchDelayed(keyword, 0)
    }

    fun clearResult() {
        searchToken = null
        roomList.hasMore = true
    }

    fun doSearch() {
        val keyword = keyword
        // A blank keyword sends no request. It ends loading and empties the list.
        if (keyword.isNullOrBlank()) {
            loadModel.finish()
            if (!roomList.isEmpty) roomList.resetItems(null)
            return
        }
        // A second call while the same keyword is already loading is ignored.
        if (loadModel.isLoading(keyword)) {
            return
        }

        loadModel.startLoading(keyword)

        // Captured before the request, so whether the response replaces or appends follows the
        // token at request time.
        val isReset = searchToken.isNullOrEmpty()
        api.searchRooms(keyword, searchToken)
            .subscribeFlowNext(onError = {
                // Ignore results of a keyword that has since been replaced
                if (keyword != this.keyword) return@subscribeFlowNext
                loadModel.fail(it)
            }, onNext = {
                searchSuccessData.dispatchLiveData(true)
                if (keyword != this.keyword) return@subscribeFlowNext
                searchToken = it?.nextCb ?: searchToken
                if (isReset) {
                    roomList.resetItems(it?.roomList)
                } else {
                    roomList.addItems(it?.roomList)
                }
                roomList.hasMore = !it?.roomList.isNullOrEmpty()
                loadModel.finish()
            })
    }

    fun searchDelayed(keyword: String?, delay: Int) {
        // A blank keyword is handled right away
        val delay = if (keyword.isNullOrBlank()) 0 else delay
        MainHandler.removeCallbacks(searchRunnable)
        // Example: typing "ab" after "a" clears the token, so the first page is fetched again.
        // Passing "ab" again, as retrySearch does, keeps the token.
        if (keyword == null || keyword != this.keyword) {
            clearResult()
        }
        this.keyword = keyword
        // A zero delay runs doSearch synchronously on the calling thread.
        if (delay <= 0) {
            searchRunnable.run()
        } else {
            MainHandler.postDelayed(searchRunnable, delay.toLong())
        }
    }
}
