/*
 * Lists each request that the room engine sends to the app's server, with results delivered
 * through callbacks. RoomApi forwards its room calls here, and RoomStore takes the common request
 * parameters from appendParams and appendJsonParams. When a request fails, mapError fills an
 * ErrorSink such as RoomError with the code, message, data and throwable.
 */
package unnamed

import android.net.Uri
import com.solvevio.voice_live.base.bean.RoomCreateJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import org.json.JSONObject

/** The room engine's requests to the app's server; the app implements it over its own API. */
interface ServerChannel {
    fun setRoomBan(roomId: Long, userId: Long, ban: Boolean, onNext: (() -> Unit)?)
    fun downMic(roomId: Long, userId: Long, pos: Int, onNext: (() -> Unit)?)
    /**
     * RoomApi passes the host and inviting member ids as userId and targetId; a silent join sends
     * 0 for both.
     */
    fun joinRoom(roomId: Long, userId: Long, targetId: Long, param: JSONObject?, onNext: (RoomDetailJson) -> Unit, onError: (Throwable) -> Unit)
    fun setRoomTemplate(roomId: Long, type: Int, onNext: (() -> Unit)?)
    fun setMicMute(mute: Boolean, roomId: Long, userId: Long, pos: Int, onNext: (() -> Unit)?)
    fun upMic(roomId: Long, userId: Long, pos: Int, onNext: ((Int) -> Unit)?)
    fun createRoom(ext: JSONObject, onNext: (RoomCreateJson?) -> Unit, onError: ((Throwable) -> Unit)?)
    fun clearMicSeat(roomId: Long, pos: Int, onNext: (() -> Unit)?)
    fun setMicLock(roomId: Long, pos: Int, onNext: (() -> Unit)?)
    /**
     * Adds the common parameters to a socket message header; RoomStore then merges the header's
     * own fields over them.
     */
    fun appendJsonParams(param: JSONObject)
    fun kickFromMic(roomId: Long, userId: Long, pos: Int, onNext: (() -> Unit)?)
    fun setRoomMute(roomId: Long, userId: Long, mute: Boolean, onNext: (() -> Unit)?)
    fun reportRoomFrom(roomId: Long, type: String?, param: JSONObject?, onNext: (() -> Unit)?)
    fun onError(e: Throwable?)
    fun sendRoomMessage(roomId: Long, param: JSONObject?, onNext: (() -> Unit)?)
    fun mapError(e: Throwable?, errorSink: ErrorSink)
    /**
     * RoomApi.fetchDetail uses this request to refresh the room detail.
     */
    fun heartbeat(roomId: Long, onNext: (RoomDetailJson) -> Unit, onError: (Throwable) -> Unit)
    fun replyMicApply(roomId: Long, agree: Boolean, pos: Int, onNext: ((Int) -> Unit)?, onError: ((Throwable) -> Unit)?)
    fun replyCpUnbind(roomId: Long, userId: Long, pos: Int, onNext: (() -> Unit)?)
    /**
     * Adds the same common parameters to a socket URI's query.
     */
    fun appendParams(uri: Uri.Builder)
}
