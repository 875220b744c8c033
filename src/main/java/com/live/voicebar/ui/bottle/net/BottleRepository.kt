/*
 * Wraps the bottle network API for the UI layer: each suspend method builds a JSONObject request
 * body, sends it through the shared BottleApi service inside safeApiCall, and unwraps one field of
 * the reply. The defaultValue lambdas receive the error. Those written inline here toast only an
 * APIException and otherwise return null or nothing. bottleRead skips session id 0 and ignores the
 * reply.
 */
package com.live.voicebar.ui.bottle.net

import com.live.voicebar.api.entity.AnonymousMember
import com.live.voicebar.api.entity.Bottle
import com.live.voicebar.api.entity.BottleListRetWrap
import com.live.voicebar.api.entity.BottleSession
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.message.entity.BottleOpenSelfSessionRet
import org.json.JSONArray
import org.json.JSONObject
import unnamed.BottleApi
import unnamed.JsonUtils

class BottleRepository : BaseRepository() {
    /**
     * The service is created by createService on first access to service and reused by every later
     * call.
     */
    private val serviceLazy: Lazy<BottleApi> = lazy { createService(BottleApi::class.java) }
    internal val service: BottleApi
        get() = serviceLazy.value

    //获取推荐的瓶子
    suspend fun getRecommendBottles(nextCB: String?): BottleListRetWrap? =
        safeApiCall(call = {
            val data = JSONObject()
            if (!nextCB.isNullOrEmpty()) {
                // A null or empty cursor leaves next_cb out of the request body entirely.
                data.put("next_cb", nextCB)
            }
            service.getRecommendBottles(data).get()
        }, defaultValue = BottleRepositoryGetRecommendBottlesClosure3())



    //创建瓶子
    suspend fun createBottle(content: String, randomMember: AnonymousMember): Bottle? =
        safeApiCall(call = {
            val data = JSONObject()
            data.put("content", content)
            //匿名用户信息
            val member_str = JsonUtils.toJson(AnonymousMember::class.java, randomMember)
            data.put("x_member", member_str)
            service.createBottle(data).get()?.bottle
        }, defaultValue = {
            if (it is APIException) {
                // Only APIException errors reach the user as a toast; any other failure returns
                // null without a message.
                showErrorToast(it)
            }
            null
        })


    /**
     * The request is built by a closure object that holds bid, the reply text, the anonymous
     * member and this repository for access to service.
     */
    suspend fun replyBottle(
        bid: Long,
        relyContent: String,
        randomMember: AnonymousMember
    ): BottleSession? = safeApiCall(
        call = BottleRepositoryReplyBottleClosure2(bid, relyContent, randomMember, this),
        defaultValue = BottleRepositoryReplyBottleClosure3()
    )

    //获取匿名用户
    suspend fun getFakeRandomMember(): List<AnonymousMember>? =
        safeApiCall(
            call = {
                val data = JSONObject()
                service.getRandomMembers(data).get()?.members
            },
            defaultValue = {
                if (it is APIException) {
                    showErrorToast(it)
                }
                null
            }
        )

    suspend fun openBottleAnonymousSelf(
        bottleSessionId: Long
    ): BottleOpenSelfSessionRet? =
        safeApiCall(
            call = BottleRepositoryOpenBottleAnonymousSelfClosure2(bottleSessionId, this),
            defaultValue = BottleRepositoryOpenBottleAnonymousSelfClosure3()
        )

    /**
     * The result is null either on error or when the response carries no bottleSession.
     */
    suspend fun getBottleSessionDetail(
        bottleSessionId: Long
    ): BottleSession? =
        safeApiCall(
            call = {
                val data = JSONObject()
                data.put("bottle_session_id", bottleSessionId)
                service.getBottleSessionDetail(data).get()?.bottleSession
            },
            defaultValue = {
                if (it is APIException) {
                    showErrorToast(it)
                }
                null
            }
        )


    //已读回复
    suspend fun bottleRead(bottleSessionId: Long) {
        // A session id of 0 is treated as no session, so no request is sent.
        if(bottleSessionId==0L){
            return
        }
        // The readBottles reply is discarded and the call yields Unit, so callers cannot tell
        // success from failure.
        safeApiCall(
            call = {
                val data = JSONObject()
                val ids = JSONArray()
                ids.put(bottleSessionId)
                data.put("bids", ids)
                service.readBottles(data)
                Unit
            },
            defaultValue = {
                if (it is APIException) {
                    showErrorToast(it)
                }
            }
        )
    }

}
