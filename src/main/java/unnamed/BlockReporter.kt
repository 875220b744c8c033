package unnamed

import android.content.Context

/**
 * Keeps, across launches, the ids of members this user has blocked, once the server confirmed a
 * block or an unblock (chat and profile screens report both here).
 */
object BlockReporter {
    private const val PREFS = "blocked_members"
    private const val KEY_IDS = "ids"

    private fun ids(context: Context): MutableSet<String> =
        HashSet(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(KEY_IDS, emptySet()) ?: emptySet())

    private fun save(context: Context, ids: Set<String>) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY_IDS, ids).apply()

    @JvmStatic
    fun onBlocked(context: Context, memberId: Long) = save(context, ids(context).apply { add(memberId.toString()) })

    @JvmStatic
    fun onUnblocked(context: Context, memberId: Long) = save(context, ids(context).apply { remove(memberId.toString()) })
}
