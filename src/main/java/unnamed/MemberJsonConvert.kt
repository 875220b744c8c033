package unnamed

import com.live.voicebar.api.entity.Member
import com.solvevio.voice_live.base.bean.MemberJson

/** The voice room's view of an app member: id, name, gender and avatar; null for no member. */
fun MemberJson.Companion.toMemberJson(member: Member?): MemberJson? {
    member ?: return null
    return MemberJson(
        id = member.id,
        name = member.name,
        avatar = member.avatarId,
        avatarUrl = member.avatarUrl,
        gender = member.gender,
    )
}
