/*
 * Sends every room stat event through one private report, which reads the current and previous
 * page from the context and passes them to StatTracker with the action, element and optional
 * params. The public methods only fix the action and element strings and build small param maps,
 * turning flags into 1 or 0 where needed.
 */
package unnamed

import android.content.Context
import com.solvevio.voice_live.base.bean.GiftJson

/**
 * Stat events of the voice rooms. Each is stored through [StatTracker] with its action as the
 * event type and the room element as its stype, named after the page it happens on.
 */
object VoiceLiveTrackHelper {

    /**
     * With a null context the page lookup is skipped, so both page fields reach StatTracker as
     * null; the third argument is always null here.
     */
    private fun report(context: Context?, action: String, element: String, params: Map<String, Any?>? = null) {
        val page = context?.let { StatTracker.getStatPage(it) }
        StatTracker.track(action, element, null, page?.fromPage, page?.curPage, params)
    }

    @JvmStatic fun trackPageShow(context: Context?, page: String) = report(context, "view", page)

    @JvmStatic fun trackEvent(context: Context?, element: String) = report(context, "click", element)

    @JvmStatic
    fun trackEvent(context: Context?, action: String, bannerId: Long) =
        report(context, action, "roombanner", mapOf("id" to bannerId))

    /**
     * The stype is always "voiceroom"; a given element goes into the params under "element", and a
     * null element sends no params at all.
     */
    @JvmStatic
    fun track(context: Context?, action: String, element: String? = null) =
        report(context, action, "voiceroom", element?.let { mapOf("element" to it) })

    @JvmStatic fun trackCpSwitch(context: Context?, switch: Int) = report(context, "click", "cpswitch", mapOf("switch" to switch))

    @JvmStatic fun trackUpMicApplyDialog(context: Context?, action: String) = report(context, action, "upmicapply")

    @JvmStatic fun trackCpCardClick(context: Context?) = report(context, "click", "cpcard")

    @JvmStatic
    fun popupClick(context: Context?, type: Int, target: Int) =
        report(context, "click", "userpopup", mapOf("type" to type, "target" to target))

    @JvmStatic
    fun popupInviteDialog(context: Context?, action: String, type: Int) =
        report(context, action, "cpinvite", mapOf("type" to type))

    @JvmStatic fun trackUserDialogShow(context: Context?, attr: Map<String, Any>) = report(context, "expose", "userpopup", attr)

    /**
     * A null gift still sends a map, holding a null giftid.
     */
    @JvmStatic
    fun trackBanner(context: Context?, gift: GiftJson?, action: String) =
        report(context, action, "giftbanner", mapOf("giftid" to gift?.id))

    @JvmStatic fun trackBagEntryClick(context: Context?) = report(context, "click", "giftbag")

    /**
     * Each flag becomes 1 or 0: games and bag without extra send game=1, bag=1, extra=0.
     */
    @JvmStatic
    fun trackPanelShow(context: Context?, hasGames: Boolean, hasBag: Boolean, hasExtra: Boolean) = report(
        context, "expose", "giftpanel",
        mapOf("game" to if (hasGames) 1 else 0, "bag" to if (hasBag) 1 else 0, "extra" to if (hasExtra) 1 else 0)
    )

    /**
     * Shares its name with the three-flag overload but reports the "giftbag" element with no
     * params.
     */
    @JvmStatic fun trackPanelShow(context: Context?) = report(context, "expose", "giftbag")

    @JvmStatic
    fun trackCntSelect(context: Context?, gift: GiftJson?, count: Int) =
        report(context, "click", "giftcount", mapOf("giftid" to gift?.id, "count" to count))

    @JvmStatic fun trackShare(context: Context?, action: String) = report(context, action, "roomshare")

    @JvmStatic fun trackPage(context: Context?, action: String) = report(context, action, "roomsearch")

    @JvmStatic fun trackRankEntranceClick(context: Context?, type: Int) = report(context, "click", "rankentrance", mapOf("type" to type))

    @JvmStatic fun trackRoomEvent(context: Context?, action: String, mid: Long) = report(context, action, "room", mapOf("mid" to mid))

    @JvmStatic fun trackClick(context: Context?, element: String) = report(context, "click", element)

    /**
     * Takes no context, so both page fields are null.
     */
    @JvmStatic fun reportCreatePageExit() = report(null, "click", "createroomexit")

    /**
     * Here the caller's type becomes the event action, and its action goes into the params.
     */
    @JvmStatic
    fun trackGameQueue(context: Context?, type: String, action: String) =
        report(context, type, "gamequeue", mapOf("action" to action))

    @JvmStatic fun reportIn(context: Context?, element: String) = report(context, "expose", element)

    @JvmStatic fun trackIn(context: Context?, element: String, params: Map<String, Any>) = report(context, "expose", element, params)
}
