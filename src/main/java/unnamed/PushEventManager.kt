package unnamed

import android.content.Intent
import android.util.Log
import com.norlavio.mojito.PushMessage

/**
 * What happens to a shown push notification: a click (EVENT_CLICKED) opens the app through the
 * splash screen with the message's link as its "deeplink" extra, which the splash hands to the
 * main screen; a dismissal (EVENT_DELETED) only ends the message.
 */
class PushEventManager private constructor() {

    fun onEvent(event: Int, messageId: String?, message: PushMessage) {
        Log.d(TAG, "push event $event for $messageId")
        if (event != EVENT_CLICKED) return
        val context = AppContextProvider.get()
        message.clickTime = System.currentTimeMillis()
        // The launch intent of the app names its splash screen.
        val intent = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("deeplink", message.url ?: "")
            putExtra("push_id", messageId)
        }
        context.startActivity(intent)
    }

    companion object {
        private const val TAG = "PushEventManager"
        const val EVENT_CLICKED = 3
        const val EVENT_DELETED = 4

        private val instance = PushEventManager()

        @JvmStatic
        fun getInstance(): PushEventManager = instance
    }
}
