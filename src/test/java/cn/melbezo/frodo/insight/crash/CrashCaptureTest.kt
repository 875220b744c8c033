package cn.melbezo.frodo.insight.crash

import cn.melbezo.frodo.insight.database.InsightDatabase
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.InsightStrategy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CrashCaptureTest {

    @Test
    fun anUncaughtExceptionIsWrittenStoredAndPassedOn() {
        val before = Thread.getDefaultUncaughtExceptionHandler()
        val passedOn = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn += e }
        InsightStrategy.init(RuntimeEnvironment.getApplication())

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
