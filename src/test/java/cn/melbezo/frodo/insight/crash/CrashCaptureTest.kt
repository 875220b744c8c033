package cn.melbezo.frodo.insight.crash

import com.live.voicebar.AppHost
import com.live.voicebar.StubApi
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class CrashCaptureTest {

    @Test
    fun anUncaughtExceptionIsWrittenStoredAndPassedOn() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        val passedOn = mutableListOf<Throwable>()
        val system = Thread.UncaughtExceptionHandler { _, e -> passedOn += e }
        // Installed before AppHost.start so that the handler the app finds, and passes exceptions
        // on to, is this recorder.
        Thread.setDefaultUncaughtExceptionHandler(system)
        AppHost.start()
        AppHost.waitFor("the app takes the uncaught exceptions") { Thread.getDefaultUncaughtExceptionHandler() !== system }

        val boom = IllegalStateException("boom in the feed")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), boom)
        // The earlier handler is put back right after the throw, so later tests run with the
        // handler they started with.
        Thread.setDefaultUncaughtExceptionHandler(before)

        assertEquals(listOf<Throwable>(boom), passedOn)
        // the stored crash is sent at once: its log file goes to the stand-in's storage (named by a host name in the STS answer)
        val state = StubApi.server.state
        AppHost.waitFor("the crash log reaches the stand-in's storage") { synchronized(state) { state.uploads.values.any { String(it).contains("boom in the feed") } } }
    }
}
