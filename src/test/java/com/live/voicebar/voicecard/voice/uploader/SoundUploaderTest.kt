package com.live.voicebar.voicecard.voice.uploader

import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.api.ShadowAPICrypto
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ShadowAPICrypto::class])
class SoundUploaderTest {

    @Test
    fun aRecordedVoiceCardIsUploadedAndServedBack() = runBlocking {
        StubApi.guest()
        val sound = File(RuntimeEnvironment.getApplication().cacheDir, "card.aac").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        val results = mutableListOf<Pair<Boolean, String?>>()
        SoundUploader(sound.path, "aac", "voice_card", object : SoundUploader.UploadCallback {
            override fun onResult(isSuccess: Boolean, url: String?, error: String?) { results += isSuccess to (url ?: error) }
        }).upload()
        AppHost.waitFor(timeoutMs = 5000) { results.isNotEmpty() }
        val (ok, url) = results.single()
        assertEquals(url, true, ok)
        assertArrayEquals(sound.readBytes(), java.net.URL(url).readBytes())
    }
}
