/*
 * Copies plain text to the system clipboard and returns true only when the clip was set; a missing
 * clipboard service or any thrown error gives false.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.live.voicebar.initializer.logger

/** 复制文本到剪贴板 */
object ClipboardUtils {
    @JvmStatic
    fun copyText(label: CharSequence?, text: CharSequence?): Boolean = try {

        val cm = AppContextProvider.get()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        if (null == cm) {
            false
        } else {
            cm.setPrimaryClip(ClipData.newPlainText(label, text))
            true
        }
    } catch (e: Throwable) {
        logger.d("ClipboardUtils", "e = " + e.stackTrace)
        false
    }
}
