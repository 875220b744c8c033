package cn.melbezo.frodo.insight.crash

import cn.melbezo.frodo.insight.database.InsightDatabase
import com.live.voicebar.AppHost
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        Thread.setDefaultUncaughtExceptionHandler(system)
        AppHost.start()
        AppHost.waitFor("the app takes the uncaught exceptions") { Thread.getDefaultUncaughtExceptionHandler() !== system }

        val boom = IllegalStateException("boom in the feed")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), boom)
        Thread.setDefaultUncaughtExceptionHandler(before)

        assertEquals(listOf<Throwable>(boom), passedOn)
        val record = InsightDatabase.getDatabase().getCrashTaskDao().queryPending()!!
        assertEquals(1, record.isCrash)
        assertEquals("java", record.channel)
        assertTrue(File(record.logFile!!).readText().contains("boom in the feed"))
    }
}
