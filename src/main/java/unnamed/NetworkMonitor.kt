/*
 * register adds a listener and, on its first call, registers one connectivity-broadcast receiver
 * on the app context. Each broadcast re-reads the state through getNetworkType and hands that one
 * value to every listener. isAvailable uses the same lookup.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.live.voicebar.api.receiver.NetworkType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells registered listeners when the active network changes and answers what it is now.
 */
object NetworkMonitor {

    interface Listener {
        fun onNetworkChanged(netStatus: NetworkType)
    }

    /**
     * Copy-on-write, so the receiver can walk the list while listeners are added or removed on
     * other threads.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()

    /**
     * Read and set only inside the synchronized register, so the receiver is registered once even
     * under concurrent calls.
     */
    private var receiverRegistered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val type = getNetworkType()
            listeners.forEach { it.onNetworkChanged(type) }
        }
    }

    @Synchronized
    fun register(listener: Listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        if (!receiverRegistered) {
            receiverRegistered = true
            AppContextProvider.getContext().registerReceiver(
                receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }
    }

    fun unregister(listener: Listener) {
        listeners.remove(listener)
    }

    @Suppress("DEPRECATION")
    fun getNetworkType(): NetworkType {
        val manager = AppContextProvider.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        return when {
            // No active network, or one that is not connected, gives NONE. Of connected networks
            // only TYPE_WIFI counts as WIFI; every other type is MOBILE.
            info == null || !info.isConnected -> NetworkType.NONE
            info.type == ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
            else -> NetworkType.MOBILE
        }
    }

    fun isAvailable(): Boolean = getNetworkType() != NetworkType.NONE
}
