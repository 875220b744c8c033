/*
 * Turns the room engine's calls into ServerChannel requests and mostly passes the arguments
 * straight through. Calls that act on a member's seat read that seat at call time from
 * VoiceLiveEngine's room instance, and send 0 when the member holds none.
 */
package unnamed

import com.solvevio.voice_live.VoiceLiveEngine
import com.solvevio.voice_live.base.bean.RoomCreateJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import org.json.JSONObject

/** The room requests of BaseRoomBiz, each sent through the app's [ServerChannel]. */
class RoomApi(private val channel: ServerChannel) {

    /** The seat the member holds now; 0 when none. */
    private fun posOf(mid: Long): Int = VoiceLiveEngine.roomInstance.getMic(mid)?.pos ?: 0

    /**
     * The room detail comes from the channel's heartbeat request, so each detail refresh is also a
     * heartbeat.
     */
    fun fetchDetail(roomId: Long, onNext: (RoomDetailJson) -> Unit, onError: (Throwable) -> Unit) =
        channel.heartbeat(roomId, onNext, onError)

    /** Answers a member's request (the "ask to go on mic" message). */
    fun changeRoomType(roomId: Long, mid: Long, onSuccess: (() -> Unit)?) =
        channel.replyCpUnbind(roomId, mid, posOf(mid), onSuccess)

    /**
     * The Int handed to onNext is whatever replyMicApply reports for the answered request.
     */
    fun resInviteUpMic(roomId: Long, agree: Boolean, pos: Int, onNext: (Int) -> Unit, onError: (Throwable) -> Unit) =
        channel.replyMicApply(roomId, agree, pos, onNext, onError)

    fun muteMic(mute: Boolean, roomId: Long, mid: Long, pos: Int, onSuccess: (() -> Unit)?) =
        channel.setMicMute(mute, roomId, mid, pos, onSuccess)

    fun sendUserChat(roomId: Long, content: JSONObject, onSuccess: (() -> Unit)?) =
        channel.sendRoomMessage(roomId, content, onSuccess)

    fun setManager(roomId: Long, mid: Long, setOrCancel: Boolean, onSuccess: (() -> Unit)?) =
        channel.setRoomMute(roomId, mid, setOrCancel, onSuccess)

    /**
     * A silent join sends 0 as both the host and the inviting member id, with an ext of {"silent":
     * true}.
     */
    fun silentJoin(roomId: Long, onSuccess: (RoomDetailJson) -> Unit, onFailure: (Throwable) -> Unit) =
        channel.joinRoom(roomId, 0L, 0L, JSONObject().put("silent", true), onSuccess, onFailure)

    /**
     * The seat is given by the caller here, unlike downMic and kickOutMic, which look it up.
     */
    fun upMic(roomId: Long, mid: Long, pos: Int, onNext: (Int) -> Unit) =
        channel.upMic(roomId, mid, pos, onNext)

    fun updateTemplate(roomId: Long, template: Int, onSuccess: (() -> Unit)?) =
        channel.setRoomTemplate(roomId, template, onSuccess)

    fun lockMic(roomId: Long, pos: Int, onNext: (() -> Unit)?) =
        channel.setMicLock(roomId, pos, onNext)

    fun banUserChat(roomId: Long, mid: Long, banOrCancel: Boolean, onSuccess: (() -> Unit)?) =
        channel.setRoomBan(roomId, mid, banOrCancel, onSuccess)

    /**
     * Clears the seat at pos, whoever holds it.
     */
    fun changeMic(roomId: Long, pos: Int, onSuccess: (() -> Unit)?) =
        channel.clearMicSeat(roomId, pos, onSuccess)

    /** Nothing is held between requests. */
    fun release() {}

    fun createRoom(ext: JSONObject, onNext: (RoomCreateJson?) -> Unit, onError: (Throwable) -> Unit) =
        channel.createRoom(ext, onNext, onError)

    /**
     * The seat is read when the call is made; a member who has already left the mic sends pos 0.
     */
    fun downMic(roomId: Long, mid: Long, onSuccess: () -> Unit) =
        channel.downMic(roomId, mid, posOf(mid), onSuccess)

    /**
     * hostMid and inviteMid go to ServerChannel.joinRoom as its userId and targetId.
     */
    fun joinRoom(roomId: Long, hostMid: Long, inviteMid: Long, ext: JSONObject?, onNext: (RoomDetailJson?) -> Unit, onError: (Throwable) -> Unit) =
        channel.joinRoom(roomId, hostMid, inviteMid, ext, onNext, onError)

    /**
     * The scope is sent as reportRoomFrom's type, with ext as its parameters.
     */
    fun leaveRoom(roomId: Long, scope: String?, ext: JSONObject?, onSuccess: (() -> Unit)?) =
        channel.reportRoomFrom(roomId, scope, ext, onSuccess)

    /**
     * Like downMic, the target member's current seat is looked up first, with 0 when they hold
     * none.
     */
    fun kickOutMic(roomId: Long, mid: Long, onSuccess: () -> Unit) =
        channel.kickFromMic(roomId, mid, posOf(mid), onSuccess)
}
