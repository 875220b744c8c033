package unnamed

import android.app.Activity
import android.content.DialogInterface
import com.live.voicebar.App
import java.lang.ref.WeakReference

/**
 * Holds the launch screen until the application is initialized. Before the user has agreed to the
 * privacy terms, the privacy dialog is shown; agreeing initializes the application and runs the
 * waiting block, refusing closes the launch screen.
 */
object StartupInitializer {

    private var host: WeakReference<Activity>? = null

    fun isInitialized(): Boolean = StartupGate.canInitialize()

    fun attach(activity: Activity) {
        host = WeakReference(activity)
    }

    fun waitForInit(activity: Activity, block: () -> Unit) {
        attach(activity)
        val dialog = PrivacyDialog(activity)
        dialog.setupContent(object : DialogCallback {
            override fun onAgree(dialog: DialogInterface) {
                dialog.dismiss()
                StartupGate.allow()
                val app = activity.application as App
                app.initialize(app)
                val current = host?.get()
                if (current != null && !current.isFinishing) block()
            }

            override fun onDisagree(dialog: DialogInterface) {
                dialog.dismiss()
                activity.finish()
            }

            override fun onCancel(dialog: DialogInterface) {
                activity.finish()
            }
        })
        dialog.show()
    }
}
