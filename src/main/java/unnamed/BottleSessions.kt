package unnamed

import com.live.voicebar.api.entity.AnonymousMember
import com.live.voicebar.api.entity.BottleSession
import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.auth.TokenStore

// A bottle session seen from the current member: one side threw the bottle (owner), the other
// picked it (picker). A side shows its anonymous identity until it opens itself.

private fun BottleSession.selfIsOwner(): Boolean = ownerMid == TokenStore.getCurrentMemberUid()

fun BottleSession.isMySelfOpened(): Boolean = if (selfIsOwner()) ownerOpened else pickerOpened

fun BottleSession.isOtherOpened(): Boolean = if (selfIsOwner()) pickerOpened else ownerOpened

fun BottleSession.mySelfMember(): Member? =
    if (selfIsOwner()) shown(ownerMid, ownerOpened, ownerRealMember, ownerMember)
    else shown(pickerMid, pickerOpened, pickerRealMember, pickerMember)

fun BottleSession.otherMember(): Member? =
    if (selfIsOwner()) shown(pickerMid, pickerOpened, pickerRealMember, pickerMember)
    else shown(ownerMid, ownerOpened, ownerRealMember, ownerMember)

/** The other side as the chat's member: its id, and its real profile once it opened itself. */
fun BottleSession.toMember(): Member? = otherMember()

private fun shown(mid: Long, opened: Boolean, real: Member?, anonymous: AnonymousMember?): Member? {
    if (opened && real != null) return real
    anonymous ?: return real
    return Member(
        id = mid,
        name = anonymous.name,
        gender = anonymous.gender,
        avatarId = anonymous.avatarId,
        avatarUrl = MemberAvatars.avatarUrl(anonymous),
        isAnonymous = true
    )
}

/** What the chat shows of a bottle session: the other side's identity. */
object BottleSessionMapper {
    fun toDisplay(session: BottleSession): Member? = session.otherMember()

    fun toDisplayName(session: BottleSession): String? = session.otherMember()?.name
}
