/*
 * WebView extensions that create temporary image and video files and send the page to the print
 * service. Both file helpers share one top-level formatter for the name prefix.
 */
package unnamed

import android.content.Context
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.widget.Toast
import com.norlavio.mojito.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

val dateFormat = SimpleDateFormat("yyyy_mm_ss", Locale.ENGLISH)

fun WebView.createTempImageFile(): File {
    val timeStamp = dateFormat.format(Date())
    // createTempFile adds its own unique digits after the prefix, so two calls with the same
    // timestamp still get different files. If getExternalFilesDir returns null, the file goes to
    // the default temp directory.
    return File.createTempFile(
        "file_$timeStamp", ".jpg",
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    )
}


fun WebView.createTempVideoFile(): File {
    val timeStamp = dateFormat.format(Date())
    return File.createTempFile(
        "file_$timeStamp", ".mp4",
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    )
}



fun WebView.printWebView(name: String, hideToolbar: Boolean) {
    val pm = context.getSystemService(Context.PRINT_SERVICE) as PrintManager?
    if (pm == null) {
        Toast.makeText(context, "不支持打印服务", Toast.LENGTH_SHORT).show()
        return
    }
    // The print job uses the given name and A4 paper. Its state is checked right after print
    // returns, so a toast only appears if the job has already completed or failed by then.
    val adapter = createPrintDocumentAdapter(name)
    val builder = PrintAttributes.Builder()
    builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
    val printJob = pm.print(name, adapter, builder.build())
    if (printJob.isCompleted) {
        Toast.makeText(context, R.string.webview_print_complete, Toast.LENGTH_LONG).show()
    } else if (printJob.isFailed) {
        Toast.makeText(context, R.string.webview_print_failed, Toast.LENGTH_LONG).show()
    }
}
