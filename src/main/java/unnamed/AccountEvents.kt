package unnamed

/** Sent when the signed-in account changes (a logout or a login as someone else). */
data class AccountSwitchEvent(val oldMemberId: Long, val newMemberId: Long)

/** Sent once a guest sign-in has succeeded. */
class GuestAuthEvent

/** Sent after a silent re-auth when the signed-in member is an adult. */
class LoginMemberEvent
