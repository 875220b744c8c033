package unnamed

import android.content.Context

/**
 * The application may initialize once the user has agreed to the privacy terms; the agreement is
 * kept across starts.
 */
object StartupGate {
    private const val PREFS = "startup_gate"
    private const val KEY_AGREED = "privacy_agreed"

    private fun prefs() = AppContextProvider.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun canInitialize(): Boolean = prefs().getBoolean(KEY_AGREED, false)

    fun allow() {
        prefs().edit().putBoolean(KEY_AGREED, true).apply()
    }
}
