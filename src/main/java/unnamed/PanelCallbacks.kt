package unnamed

import com.live.voicebar.voicelive.ui.gift.VLGiftDisplayPanel

/** A page of the gift sheet: the display panel that lists its items, and its data refresh. */
interface PanelCallbacks {
    /** The panel listing this page's items; by default the one findDisplayPanel finds. */
    val displayPanel: VLGiftDisplayPanel?
        get() = findDisplayPanel()

    fun findDisplayPanel(): VLGiftDisplayPanel? = null

    /** Loads the page's items for [id] (the room or user); [finishListener] runs when done. */
    fun refreshData(id: Long, always: Boolean, finishListener: (() -> Unit)?)

    /** The page became the one shown. */
    fun onPanelShow() {}
}
