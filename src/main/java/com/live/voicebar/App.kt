/*
 * Sets up the process-wide app state when the application is created: it registers activity
 * lifecycle callbacks, installs an activity hook, starts bootstrap, configures the shared HTTP
 * engine and runs the injected initializers. A true monitor check ends onCreate early, skipping
 * all of that setup. The injected lateinit fields are read only after super.onCreate, so they must
 * be set by then or reading them throws. The class also supplies WorkManager's configuration and
 * clears Glide's memory cache when memory runs low.
 */
package com.live.voicebar

import android.app.Application
import androidx.work.Configuration
import com.bumptech.glide.Glide
import com.cynoza.media.provider.MediaContextProvider
import com.live.voicebar.api.BiteaInterceptor
import com.live.voicebar.api.HttpEngine
import com.live.voicebar.ui.auth.AuthManager
import com.live.voicebar.ui.publish.draft.DraftManager
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.ActivityHookCallbacks
import unnamed.ActivityHookInstaller
import unnamed.ActivityStack
import unnamed.AppBootstrap
import unnamed.AppInitializers
import unnamed.AppLifecycleCallbacks
import unnamed.BaseApplication
import unnamed.AppForegroundTracker
import unnamed.ForegroundTracker
import unnamed.PageTrackCallbacks
import unnamed.StartupGate
import okhttp3.ConnectionPool

import unnamed.AppDns

class App : BaseApplication(), Configuration.Provider {

    @Inject
    lateinit var initializers: AppInitializers

    @Inject
    lateinit var lifecycleCallbacks: AppLifecycleCallbacks

    /**
     * Level 6 equals android.util.Log.ERROR, so WorkManager logs only errors and above.
     */
    override val workManagerConfiguration
        get() = Configuration.Builder().setMinimumLoggingLevel(6).build()

    override fun onCreate() {
        super.onCreate()

        if (FrodoDebug.isMonitorEnabled(this))
            return
        registerActivityLifecycleCallbacks(lifecycleCallbacks)

        // Android calls registered callbacks in registration order, so this list fixes which
        // tracker sees each activity event first.
        registerActivityLifecycleCallbacks(ActivityStack)
        registerActivityLifecycleCallbacks(AppForegroundTracker)
        registerActivityLifecycleCallbacks(PageTrackCallbacks)
        // The hook is installed before ActivityHookCallbacks is registered.
        ActivityHookInstaller.install(this)
        registerActivityLifecycleCallbacks(ActivityHookCallbacks)
        registerActivityLifecycleCallbacks(ForegroundTracker)
        AppBootstrap.start(this)

        MediaContextProvider.setValue(this)

        // Inside this lambda, this is the HTTP builder, not App; the pool keeps up to 10 idle
        // connections, each for at most 2 minutes.
        HttpEngine.builderInit = {
            this.addInterceptor(BiteaInterceptor())
            this.connectionPool(ConnectionPool(10, 2, TimeUnit.MINUTES))
            this.dns(AppDns.instance.dns())
            FrodoDebug.configureBuilder(this)
        }
        // Every error code and reason that HttpEngine reports is passed on to AuthManager.
        HttpEngine.errorCode = { code, errorReason ->
            AuthManager.dispatchErrorCode(code, errorReason, this)
        }
        // When the gate refuses, initialize is not called here; because it is public and
        // synchronized, a later caller cannot run it at the same time as another call.
        if (StartupGate.canInitialize())
            initialize(this)
    }

    override fun onLowMemory() {
        Glide.get(applicationContext).clearMemory()

        super.onLowMemory()
    }

    @Synchronized
    fun initialize(application: Application) {
        initializers.initAll(application)
        // Sending-draft state is reset only after all initializers have run.
        DraftManager.resetAllSendingDraftState()
    }
}
