package unnamed

import com.live.voicebar.app.AuthAction
import com.live.voicebar.ui.auth.TokenStore

/**
 * Decides, before a login-only action runs, whether the member's profile must be looked at after
 * login. The action itself stays gated by the login state ([TokenStore.isLoggedIn]) at its caller.
 */
object AuthChecker {

    /**
     * True when [action] acts as a member (every action but a bare login) and no member is known
     * yet, or when [force] asks for the check anyway.
     */
    fun shouldCheckProfile(action: AuthAction, force: Boolean): Boolean {
        if (force) {
            return true
        }
        return action != AuthAction.Login && TokenStore.getMember() == null
    }
}
