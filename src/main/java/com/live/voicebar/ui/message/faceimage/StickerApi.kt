/*
 * Exposes the sticker endpoints of a StickerService, created once from HttpEngine, as suspend
 * calls to fetch, delete and save stickers. Each call builds a JSONObject body, sends it and
 * unwraps the reply with get(). Any exception is printed, shown as a toast if it is an
 * APIException, and becomes a null return.
 */
package com.live.voicebar.ui.message.faceimage

import com.live.voicebar.api.HttpEngine
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.showErrorToast

import org.json.JSONArray
import org.json.JSONObject

import unnamed.StickerService

object StickerApi {
    private val stickerService = HttpEngine.createService(StickerService::class.java)
    /**
     * The request body is an empty JSON object.
     */
    suspend fun getMyStickers(): StickerJson? = try {
        val data = JSONObject()
        stickerService.getStickers(data).get()

    } catch (e: Exception) {
        e.printStackTrace()
        if(e is APIException){
            e.showErrorToast()
        }
        null
    }

    /**
     * Returns a new BiTeaEmpty purely as a success marker, discarding the service's reply.
     */
    suspend fun deleteStickers(deliids: JSONArray): BiTeaEmpty? = try {
        val data = JSONObject()
        data.put("sid", 0)
        data.put("deliids",deliids)
        stickerService.deleteStickers(data).get()
        BiTeaEmpty()
    } catch (e: Exception) {
        e.printStackTrace()
        if(e is APIException){
            e.showErrorToast()
        }
        null
    }

    /**
     * Unlike deleteStickers, this passes the service's StickerJson back to the caller.
     */
    suspend fun saveStickers(addstickers: JSONArray): StickerJson? = try {
        val data = JSONObject()
        data.put("sid",0)
        data.put("stickers",addstickers)
        stickerService.saveStickers(data).get()
    } catch (e: Exception) {
        e.printStackTrace()
        if(e is APIException){
            e.showErrorToast()
        }
        null
    }

}
