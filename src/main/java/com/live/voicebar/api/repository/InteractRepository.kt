/*
 * Sends like, dislike and cancel actions on a post or review to the interact endpoint. Each method
 * launches a coroutine in AppScopes.scope(), which returns before the request finishes. Inside
 * apiCall it builds a JSON body of obj_id, obj_type and op_type and sends it with
 * service.interact(json).get(). The three methods differ only in op_type: 1, 2 or 3.
 */
package com.live.voicebar.api.repository

import unnamed.AppScopes
import com.live.voicebar.api.service.InteractService
import com.live.voicebar.api.service.InteractType
import kotlinx.coroutines.launch
import org.json.JSONObject

class InteractRepository : BaseRepository() {

    /**
     * Created on first use with BaseRepository's createService, then shared by all three methods.
     */
    private val service by lazy {
        createService(InteractService::class.java)
    }

    /**
     * 赞
     */
    fun like(
        id: Long,
        type: InteractType,
        success: () -> Unit = {},
        failed: (Throwable) -> Unit,
    ) {
        AppScopes.scope().launch {
            try {
                apiCall {
                    val json = JSONObject().apply {
                        put("obj_id", id)
                        // Post maps to obj_type 1 and Review to 2; any other InteractType leaves
                        // obj_type out of the body, and the request is still sent.
                        when (type) {
                            InteractType.Post -> put("obj_type", 1)
                            InteractType.Review -> put("obj_type", 2)
                            else -> {}
                        }
                        put("op_type", 1)
                    }
                    service.interact(json).get()
                }
                // Runs only if apiCall returns without throwing; any Exception from building or
                // sending the request goes to failed instead.
                success()
            } catch (e: Exception) {
                failed(e)
            }
        }
    }

    /**
     * 踩
     */
    fun disLike(
        id: Long,
        type: InteractType,
        success: () -> Unit = {},
        failed: (Throwable) -> Unit,
    ) {
        AppScopes.scope().launch {
            try {
                apiCall {
                    val json = JSONObject().apply {
                        put("obj_id", id)
                        when (type) {
                            InteractType.Post -> put("obj_type", 1)
                            InteractType.Review -> put("obj_type", 2)
                            else -> {}
                        }
                        // op_type 2 marks a dislike, where like sends 1 for the same obj_id and
                        // obj_type.
                        put("op_type", 2)
                    }
                    service.interact(json).get()
                }
                success()
            } catch (e: Exception) {
                failed(e)
            }
        }
    }

    /**
     * 取消
     */
    fun cancel(
        id: Long,
        type: InteractType,
        success: () -> Unit = {},
        failed: (Throwable) -> Unit
    ) {
        AppScopes.scope().launch {
            try {
                apiCall {
                    val json = JSONObject().apply {
                        put("obj_id", id)
                        when (type) {
                            InteractType.Post -> put("obj_type", 1)
                            InteractType.Review -> put("obj_type", 2)
                            else -> {}
                        }
                        // op_type 3 cancels an interaction, with the same obj_id and obj_type as
                        // like and disLike.
                        put("op_type", 3)
                    }
                    service.interact(json).get()
                }
                success()
            } catch (e: Exception) {
                failed(e)
            }
        }
    }
}
