/*
 * Adds the chat screen's launch extras to an Intent: other member, session id and type, source and
 * extra string.
 */
package com.live.voicebar.ui.message

import android.content.Intent
import com.live.voicebar.api.entity.Member

class ChatV2ActivityCompanionOpenClosure(
    private val otherMember: Member?,
    private val sessionId: Long?,
    private val sessionType: Int?,
    private val bizFrom: String?,
    private val ext: String?,
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.apply {
            putExtra("CHAT_OTHER_MEMBER", otherMember)
            // Nullable Long and Int resolve to the Serializable putExtra overload, so readers must
            // fetch them as Serializable values, not primitives.
            putExtra("CHAT_SESSION_ID", sessionId)
            putExtra("CHAT_SESSION_TYPE", sessionType)
            putExtra("CHAT_BIZ_FROM", bizFrom)
            putExtra("CHAT_EXT", ext)
        }
    }
}
