package unnamed

import android.net.Uri
import com.live.voicebar.api.entity.AnonymousMember
import com.live.voicebar.api.entity.Member

/**
 * The avatar of an anonymous (bottle) member: its own picture, else its avatar id put into the
 * shared url template; empty without either.
 */
object MemberAvatars {
    @JvmStatic
    fun avatarUrl(member: AnonymousMember?): String {
        member ?: return ""
        val own = member.avatarUrls.firstUrl()
        if (!own.isNullOrBlank()) return own
        if (member.avatarId > 0) return Member.avatarUrlTemplate.replace("\$id", member.avatarId.toString())
        return ""
    }
}

/** The anonymous member's avatar as a uri; null without one. */
fun avatarUri(member: AnonymousMember?): Uri? =
    MemberAvatars.avatarUrl(member).takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
