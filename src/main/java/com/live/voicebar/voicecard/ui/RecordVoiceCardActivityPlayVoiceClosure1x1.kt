/*
 * Converts the current recording to AAC before playback and swaps the shared path to the converted
 * file when conversion produces output.
 */
package com.live.voicebar.voicecard.ui

import com.live.voicebar.storage.Storage
import kotlinx.coroutines.CoroutineScope
import org.json.JSONException
import unnamed.AudioConverter
import unnamed.FileHelper
import unnamed.FileNameGenerator
import java.io.File
import java.util.concurrent.atomic.AtomicReference

internal class RecordVoiceCardActivityPlayVoiceClosure1x1(
    private val activity: RecordVoiceCardActivity,
    private val path: AtomicReference<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A missing audioFile gives an empty name. lastIndexOf then returns -1 and a generated
        // name is used.
        val name = activity.audioFile?.name ?: ""
        val index = name.lastIndexOf(".")
        // Requires index > 0, so "voice.m4a" becomes "voice.aac". A name like ".wav" (index 0)
        // falls back to a generated name.
        val fileName = if (index > 0) {
            name.substring(0, index) + ".aac"
        } else {
            FileNameGenerator.generate(".aac")
        }
        val aac = File(Storage.audioDir, fileName)
        // Removes any earlier file at the target. The exists check after conversion then reflects
        // only this conversion.
        FileHelper.delete(aac)
        val source = File(path.get())
        // If the recording is missing, the method returns with the path unchanged.
        if (!source.exists()) {
            return
        }
        // 将录音转为 aac 格式，成功后替换路径并删除原文件
        AudioConverter.convert(path.get(), aac.absolutePath)
        // If no AAC file appears, the path keeps the original recording and nothing is deleted.
        if (aac.exists()) {
            try {
                path.set(aac.absolutePath)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            FileHelper.delete(source)
        }
    }
}
