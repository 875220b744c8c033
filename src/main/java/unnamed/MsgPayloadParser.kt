package unnamed

import com.live.voicebar.voicelive.net.bean.bizmsg.VoiceLiveEmotionPicMsg
import com.solvevio.voice_live.base.bean.MsgJson
import com.solvevio.voice_live.base.bean.biz.VLCpJson
import com.solvevio.voice_live.base.bean.biz.VLRewardTaskInfo

/**
 * Reads the business payloads that ride in a room message's content: the cp of a cp message
 * (610), the emotion pic of an emotion message, the reward task of a task message (829). Each
 * result is kept on the message, so a message is parsed once.
 */
object MsgPayloadParser {

    fun parseCpInfo(msg: MsgJson): VLCpJson? =
        cached(msg, "cp_info") { msg.getExtObject("cp_info", VLCpJson::class.java) }

    fun parseEmotionPic(msg: MsgJson): VoiceLiveEmotionPicMsg? =
        cached(msg, "emotion_pic") { JsonUtils.parse(msg.content, VoiceLiveEmotionPicMsg::class.java) }

    fun parseRewardTask(msg: MsgJson): VLRewardTaskInfo? =
        cached(msg, "new_user_task_info") { msg.getExtObject("new_user_task_info", VLRewardTaskInfo::class.java) }

    private fun <T : Any> cached(msg: MsgJson, key: String, parse: () -> T?): T? {
        msg.getExtValue<T>(key)?.let { return it }
        return parse()?.also { msg.putExt(key, it) }
    }
}

/** The cp of a cp message (see [MsgPayloadParser.parseCpInfo]). */
val MsgJson.cpJson: VLCpJson? get() = MsgPayloadParser.parseCpInfo(this)

/** The emotion pic of an emotion message (see [MsgPayloadParser.parseEmotionPic]). */
val MsgJson.emotionPicMsg: VoiceLiveEmotionPicMsg? get() = MsgPayloadParser.parseEmotionPic(this)
