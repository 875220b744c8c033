package unnamed

import android.content.SharedPreferences
import com.live.voicebar.ui.auth.TokenStore

/** The voice room's preference files: app-wide ones, and one per signed-in member. */
object AppPrefs {
    @JvmStatic
    fun get(): SharedPreferences = PrefsHelper.getDefaultPrefs()

    @JvmStatic
    fun global(): SharedPreferences = PrefsHelper.getPreferences("voicelive_global")

    /** The signed-in member's own file, so a config saved for one account is not read by another. */
    @JvmStatic
    fun user(): SharedPreferences = PrefsHelper.getPreferences("voicelive_user_" + TokenStore.getCurrentMemberUid())
}
