/*
 * Holds the state of the current room: the room detail, the members currently heard speaking with
 * their volumes, the message list and an initialization flag. roomId, roomInfo and isMidInRoom
 * read roomDetail on every access, so assigning a new detail changes them at once. Volume data is
 * replaced as a whole by each resetVolumeInfo call.
 */
package com.solvevio.voice_live.base.room

import com.solvevio.voice_live.VoiceLiveEngine
import com.solvevio.voice_live.base.bean.MsgJson
import com.solvevio.voice_live.base.bean.RoomDetailJson
import com.solvevio.voice_live.base.bean.RoomJson
import com.solvevio.voice_live.core.utils.SafeList
import io.agora.rtc.IRtcEngineEventHandler
import java.util.Collections
import java.util.HashMap
import unnamed.Logger
import unnamed.VolumeInfo
import unnamed.convert

class RoomData {

    var roomDetail: RoomDetailJson? = null
    /**
     * Falls back to 0 when no room detail has been assigned yet.
     */
    val roomId: Long
        get() = roomDetail?.roomId ?: 0

    val roomInfo: RoomJson?
        get() = roomDetail?.roomInfo

    val selfMid
        get() = VoiceLiveEngine.uid

    //正在说话的成员id
    val volumeInfos: MutableMap<Long, VolumeInfo> by lazy {
        Collections.synchronizedMap(HashMap())
    }

    val msgList: SafeList<MsgJson> by lazy {
        SafeList<MsgJson>()
    }

    /**
     * A live view of the synchronized map's keys; iterating it needs a lock on volumeInfos, as
     * Collections.synchronizedMap requires.
     */
    val volumeMids: Set<Long>
        get() = volumeInfos.keys

    fun getVolumeInfo(mid: Long): VolumeInfo? = volumeInfos[mid]

    fun hasVolumeInfos(): Boolean {
        return volumeInfos.isNotEmpty()
    }

    fun hasVolumeInfo(mid: Long): Boolean {
        return getVolumeInfo(mid) != null
    }

    /**
     * False until isInitialized is set, even if the room detail already lists the own id.
     */
    val isSelfConnected: Boolean
        get() = isInitialized && isMidInRoom(selfMid)

    /**
     * True only when roomDetail reports mid as room owner; with no detail it is false.
     */
    fun isMidInRoom(mid: Long = selfMid): Boolean {
        return roomDetail?.isRoomOwner(mid) ?: false
    }

    //是否初始化完成
    var isInitialized: Boolean = false

    fun isReady(): Boolean {
        return isInitialized
    }

    /**
     * Clears the old entries first, so after the call the map holds only members from this report,
     * and an empty array leaves it empty.
     */
    fun resetVolumeInfo(infos: Array<IRtcEngineEventHandler.AudioVolumeInfo>) {
        volumeInfos.clear()
        // A lone entry with uid 0 is kept only when its volume exceeds 80; for example a volume of
        // 60 leaves the map empty.
        if (infos.size == 1 && infos[0].uid == 0) {
            if (infos[0].volume > 80) {
                val p = infos[0].convert()
                p?.also {
                    volumeInfos[it.uid] = it
                }
            }
        } else {
            var logMsg = "resetVolumeInfo"
            // Every entry whose convert() returns non-null is stored, with no volume threshold,
            // and each uid and volume is added to the log line.
            for (p in infos) {
                logMsg += (" other ${p.uid} volume: ${p.volume}")
                val k = p.convert()
                k?.also {
                    volumeInfos[it.uid] = it
                }
            }
            // Since the map was just cleared and only filled from infos, this logs exactly when
            // infos is non-empty.
            if (hasVolumeInfos() || infos.isNotEmpty()) {
                Logger.logger.debug("volumeCallback", logMsg)
            }

        }
    }


}
