package unnamed

import android.os.SystemClock
import io.agora.rtc.IRtcEngineEventHandler

/** One speaker's volume from the voice engine; [uid] is the member id (0 = the local user). */
class VolumeInfo(val uid: Long, val volume: Int, val timestamp: Long = SystemClock.elapsedRealtime())

/** The local user (uid 0) is stored under the signed-in member's id; silent speakers give null. */
fun IRtcEngineEventHandler.AudioVolumeInfo.convert(): VolumeInfo? {
    if (volume <= 0) return null
    val mid = if (uid == 0) runCatching { com.solvevio.voice_live.VoiceLiveEngine.uid }.getOrDefault(0L) else uid.toLong() and 0xFFFFFFFFL
    return VolumeInfo(mid, volume)
}
