package unnamed

import com.live.voicebar.ktx.showDefaultToastImpl
import com.live.voicebar.ktx.showErrorToastImpl

/** Toasts for plain messages and for errors, shown on the main scope. */
object ToastUtils {

    @JvmStatic
    fun show(message: CharSequence?) {
        showDefaultToastImpl(message)
    }

    @JvmStatic
    fun showError(throwable: Throwable?) {
        showErrorToastImpl(throwable)
    }
}
