/*
 * Gives the app its Hilt application component and injects App's members in onCreate, before the
 * platform's own onCreate.
 */
package unnamed

import android.app.Application
import androidx.annotation.CallSuper
import com.live.voicebar.App
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Holds the application component and injects [App] once, before [onCreate] of the subclass runs.
 */
abstract class BaseApplication : Application(), GeneratedComponentManagerHolder {

    private var injected = false

    /**
     * The lambda builds the Dagger component when the manager first needs it.
     */
    private val componentManager = ApplicationComponentManager { DaggerAppComponent.builder().build() }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    @CallSuper
    override fun onCreate() {
        inject()
        super.onCreate()
    }

    protected open fun inject() {
        // The flag stops a second call, from an override or from onCreate, from injecting again.
        // The cast requires the subclass to be App.
        if (!injected) {
            injected = true
            (generatedComponent() as AppComponent).injectApplication(this as App)
        }
    }
}
