/*
 * Fills an Intent with the extras that open a chat: the other member, plus an optional session id,
 * session type, source tag and extension string.
 */
package com.live.voicebar.ui.message

import android.content.Intent
import com.live.voicebar.api.entity.Member

internal class ChatActivityCompanionOpenClosure(
    private val otherMember: Member,
    private val sessionId: Long?,
    private val sessionType: Int?,
    private val bizFrom: String?,
    private val ext: String?,
) : Function1<Intent, Unit> {

    override fun invoke(intent: Intent) {
        intent.putExtra("CHAT_OTHER_MEMBER", otherMember)
        // A nullable Long cannot use the primitive overload, so the id is stored as a
        // Serializable, null included.
        intent.putExtra("CHAT_SESSION_ID", sessionId)
        intent.putExtra("CHAT_SESSION_TYPE", sessionType)
        intent.putExtra("CHAT_BIZ_FROM", bizFrom)
        intent.putExtra("CHAT_EXT", ext)
    }
}
