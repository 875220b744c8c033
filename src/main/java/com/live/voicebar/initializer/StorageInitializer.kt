/*
 * At startup, sets BiTea.enabled to false, then on the IO scope waits 30 seconds and deletes every
 * file under Storage.tempDir whose last change is older than three days.
 */
package com.live.voicebar.initializer

import android.app.Application
import com.live.voicebar.BiTea
import com.live.voicebar.storage.Storage
import com.mitalin.ktx.deleteFile
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppInitializer
import unnamed.AppScopes
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class StorageInitializer @Inject constructor() : AppInitializer {

    override fun init(application: Application) {
        BiTea.enabled = false

        val keepDur = TimeUnit.DAYS.toMillis(3)
        AppScopes.io().launch {
            delay(30 * 1000)
            // Files older than now minus three days are deleted; directories are skipped and left
            // in place, even when emptied.
            val expire = System.currentTimeMillis() - keepDur
            Storage.tempDir.walk().filter { it.isDirectory.not() && it.lastModified() < expire }
                .forEach { it.deleteFile() }
        }
    }
}
