package unnamed

import com.live.voicebar.configuration.subconfig.RoomConfigHelper
import com.live.voicebar.voicelive.net.bean.VLUserLevelUIConfig

/**
 * The web pages and images of the member levels, from the voice room config that the app loads at
 * its start (RoomConfigHelper): the contribute (wealth) level config and the exps level config
 * that each level's pet belongs to.
 */
object PetHelper {
    private val contributeConfig get() = RoomConfigHelper.currentConfig?.contributeConfig
    private val expsConfig get() = RoomConfigHelper.currentConfig?.expsConfig

    /** The contribute level page. */
    fun pageUrl(): String = contributeConfig?.url ?: ""

    /** The pet page. */
    fun getPetUrl(): String = expsConfig?.url ?: ""

    /** The pet image of an exps level. */
    fun getPetImageUrl(level: Int?): String = expsConfig?.findUiConfig(level)?.petUrl ?: ""

    /** The level tag background shown for level 0. */
    fun getDefaultIconUrl(): String = contributeConfig?.level0BG ?: ""

    /** For a level the config has no entry for: the level-0 tag background. */
    fun getDefaultUiConfig(level: Int): VLUserLevelUIConfig =
        VLUserLevelUIConfig(levelStart = level, levelEnd = level, tagBg = getDefaultIconUrl())
}
