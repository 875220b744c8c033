package unnamed

/** Sent when the signed-in account changes (a logout or a login as someone else). */
data class AccountSwitchEvent(val oldMemberId: Long, val newMemberId: Long)

/** Sent once a guest sign-in has succeeded. */
class GuestAuthEvent

/** Sent after a silent re-auth when the signed-in member is an adult. */
class LoginMemberEvent

/** A member's data changed (e.g. its follow state); lists showing it copy the new fields. */
data class MemberChangedEvent(val member: com.live.voicebar.api.entity.Member) {
    fun targetMember() = member
}

/** The members' voice-room status was fetched again; views showing "in a room" marks refresh. */
class StatusChangedEvent
