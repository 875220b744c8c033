/*
 * Robolectric tests of the QR code result screen. Each test builds the screen from an intent that
 * carries the scanned text, then waits until the browse button has a label. It then checks what
 * the screen shows and what a tap starts or copies. The `open` helper takes an App from
 * `AppHost.start()`. Started activities and the clipboard are read back through Robolectric's
 * shadows.
 */
package com.live.voicebar.ui.qrcode

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.view.isVisible
import com.live.voicebar.App
import com.live.voicebar.AppHost
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.live.voicebar.ui.webview.BrowserActivity
import com.norlavio.mojito.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class])
class QRCodeResultTest {
    /**
     * QRCodeExtraWriter puts the text into the intent before the screen is set up. The wait of up
     * to 5000 ms means the button label need not be set when `setup()` returns. Returns the screen
     * and its browse button.
     */
    private fun open(app: App, text: String): Pair<QRCodeResultActivity, TextView> {
        val scanned = Intent(app, QRCodeResultActivity::class.java).also(QRCodeExtraWriter(text))
        val screen = Robolectric.buildActivity(QRCodeResultActivity::class.java, scanned).setup().get()
        val browse = screen.findViewById<TextView>(R.id.startBrowse)
        AppHost.waitFor(timeoutMs = 5000) { browse.text.isNotEmpty() }
        return screen to browse
    }

    @Test
    fun aScannedLinkIsShownAndOpensInTheBrowser() {
        val text = "menu at https://example.org/menu today"
        val (screen, browse) = open(AppHost.start(), text)
        assertEquals(text, screen.findViewById<TextView>(R.id.qrcodeText).text.toString())
        assertTrue(browse.isVisible)
        assertEquals(screen.getString(R.string.qrcode_start_browse), browse.text.toString())
        browse.performClick()
        val browser = shadowOf(screen.application).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component?.className)
        assertEquals("https://example.org/menu", browser.getStringExtra("url"))
        // Starting the browser also finishes the result screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun onlyTheAppsOwnApkLinkIsOfferedForDownload() {
        val app = AppHost.start()
        // Both links end in the same file name. Only the s.app.example host gets the download
        // label; the other host falls back to the browse label.
        assertEquals(app.getString(R.string.qrcode_start_download), open(app, "https://s.app.example/app-2.apk").second.text.toString())
        assertEquals(app.getString(R.string.qrcode_start_browse), open(app, "https://elsewhere.example/app-2.apk").second.text.toString())
    }

    @Test
    fun theCopyButtonPutsTheScannedTextOnTheClipboard() {
        val app = AppHost.start()
        val text = "menu at https://example.org/menu today"
        // The destructuring keeps only the screen; the browse button is not needed here.
        val (screen) = open(app, text)
        AppHost.tap(screen.findViewById(R.id.copyText))
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertEquals(text, clip?.getItemAt(0)?.text?.toString())
        assertTrue(screen.isFinishing)
    }
}
