/*
 * Opens a report page for a room or a member, or opens a room URL, both through
 * VoiceLiveHelper.openUrl.
 */
package unnamed

import android.content.Context

import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.RoomJson
import com.live.voicebar.voicelive.extra_ref.UrlUtils
import com.live.voicebar.voicelive.utils.VoiceLiveHelper
import com.live.voicebar.voicelive.utils.VoiceLiveMgr

import java.net.URLEncoder

object UserOpHelper {

    fun openReport(
        context: Context,
        id: Long = 0L,
        room: RoomJson? = null,
        member: MemberJson? = null
    ) {
        val config = VoiceLiveMgr.currentConfig
        val reportUrl = config?.reportUrl
        // A non-null room takes priority over id; for example, roomId 42 wins over id 7.
        var roomId = if (room != null) room.roomId else id

        // Nothing opens if no report URL is configured or the id is zero or negative.
        if (reportUrl.isNullOrEmpty() || roomId <= 0) {
            return
        }

        val isMember = member != null
        var name: String? = if (member != null) member.name else room?.title
        var url =  UrlUtils.appendQueryParam(reportUrl, "sid", roomId.toString())
        // Type 1 reports the member and type 2 the room; type_id matches this, using member.id or
        // roomId.
        url = UrlUtils.appendQueryParam(url, "type", if (isMember) "1" else "2")
        val typeId = if (member != null) member.id else roomId
        url = UrlUtils.appendQueryParam(url, "type_id", typeId.toString())
        // The name is URL-encoded as UTF-8. It is null if there is no member and the room has no
        // title.
        url = UrlUtils.appendQueryParam(url, "username", name?.let { URLEncoder.encode(it, "UTF-8") })

        VoiceLiveHelper.openUrl(context, url)
    }

    fun openRoom(context: Context, url: String?, id: Long = 0) {
        VoiceLiveHelper.openUrl(context, url, id)
    }

}
