package com.live.voicebar.app

/**
 * Enum class representing the authentication actions.
 */
enum class AuthAction {
    /**
     * Actions that can require the user to be authenticated first.
     */
    Login,
    Match,
    Follow,
    Like,
    Chat,
    Publish,
    Subscribe,
    Review,
    Share;
}
