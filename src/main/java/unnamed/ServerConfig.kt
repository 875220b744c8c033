package unnamed

import android.net.Uri
import com.solvevio.voice_live.VoiceLiveEngine

/** The room socket address of the running engine. */
class ServerConfig(private val url: String, val factory: SocketFactory? = null) {
    /** The socket URL (scheme, host and path). */
    fun socketHost(): String = url

    /** The port written in the URL, or -1 for the scheme's default. */
    fun socketPort(): Int = runCatching { Uri.parse(url).port }.getOrDefault(-1)

    companion object {
        fun current(): ServerConfig = VoiceLiveEngine.getInstance().setting.socketFactory().serverConfig()
    }
}
