/*
 * Converts the recording to AAC, records the result on the activity and starts the upload. The
 * conversion follows the same steps as playback preparation. The resulting path is wrapped in an
 * AudioItem and stored on the activity, then uploadAndFinish is called.
 */
package com.live.voicebar.voicecard.ui

import com.live.voicebar.storage.Storage
import kotlinx.coroutines.CoroutineScope
import org.json.JSONException
import unnamed.AudioConverter
import unnamed.AudioItem
import unnamed.FileHelper
import unnamed.FileNameGenerator
import java.io.File
import java.util.concurrent.atomic.AtomicReference

internal class RecordVoiceCardActivityUploadAndFinishClosure2x1(
    private val activity: RecordVoiceCardActivity,
    private val path: AtomicReference<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val name = activity.audioFile?.name ?: ""
        val index = name.lastIndexOf(".")
        // For example, "rec.wav" yields "rec.aac". An index of 0 or -1 uses a generated name
        // instead.
        val fileName = if (index > 0) {
            name.substring(0, index) + ".aac"
        } else {
            FileNameGenerator.generate(".aac")
        }
        val aac = File(Storage.audioDir, fileName)
        // Clears any stale target so the existence check below reflects this conversion only.
        FileHelper.delete(aac)
        val source = File(path.get())
        // A missing source returns early, so no AudioItem is built and uploadAndFinish is not
        // called.
        if (!source.exists()) {
            return
        }
        // 将录音转为 aac 格式，成功后替换路径并删除原文件
        AudioConverter.convert(path.get(), aac.absolutePath)
        if (aac.exists()) {
            try {
                path.set(aac.absolutePath)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            FileHelper.delete(source)
        }
        // The path is the AAC file when conversion produced one, otherwise the original recording.
        // The timestamp is the current time in milliseconds.
        val audio = AudioItem(path.get(), System.currentTimeMillis())
        activity.audioItem = audio
        activity.uploadAndFinish()
    }
}
