package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The app's WebChromeClient: a page's file input goes to [openFileContentProxy] with its accepted
 * types; the picked files come back through [FileChooserHelper.onActivityResult].
 */
open class BaseWebChromeClient : WebChromeClient() {
    internal var filePathCallback: ValueCallback<Array<Uri>>? = null

    /** Opens a picker for files of [acceptTypes]; false when none was opened. */
    open fun openFileContentProxy(acceptTypes: Array<String>): Boolean = false

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // A request still open is answered empty first: the WebView waits for one answer each.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        if (!openFileContentProxy(fileChooserParams.acceptTypes ?: emptyArray())) {
            this.filePathCallback = null
            filePathCallback.onReceiveValue(null)
        }
        return true
    }
}

/** The intent that picks files for a page, and the hand-back of what was picked. */
object FileChooserHelper {
    const val REQUEST_CODE = 802

    fun createChooserIntent(context: Context, webView: WebView, params: Array<String>, useCamera: Boolean): Intent {
        val types = params.filter { it.isNotBlank() }
        val pick = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = if (types.size == 1) types[0] else "*/*"
            if (types.size > 1) putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
        }
        val chooser = Intent.createChooser(pick, null)
        if (useCamera) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))
        }
        return chooser
    }

    fun onActivityResult(webChromeClient: BaseWebChromeClient, resultCode: Int, requestCode: Int, intent: Intent?) {
        if (requestCode != REQUEST_CODE) return
        val callback = webChromeClient.filePathCallback ?: return
        webChromeClient.filePathCallback = null
        val uris = if (resultCode == Activity.RESULT_OK) WebChromeClient.FileChooserParams.parseResult(resultCode, intent) else null
        callback.onReceiveValue(uris)
    }
}

/** Adds query parameters to a url. */
object UrlBuilder {
    fun appendParam(url: String, key: String, value: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString()
}
