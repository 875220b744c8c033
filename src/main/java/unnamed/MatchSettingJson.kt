package unnamed

import com.zentafen.data.bean.MatchSetting
import org.json.JSONObject

/** The match setting as the JSON body of its update; null when it can't be written. */
object MatchSettingJson {
    fun toJson(setting: MatchSetting): JSONObject? =
        JsonHelper.toJsonObject(JsonHelper.toJson(setting, MatchSetting::class.java))
}
