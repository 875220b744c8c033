/*
 * Robolectric tests for the PDF reader screen, with PdfRenderer replaced by shadows. A helper
 * writes a minimal two-page PDF by hand: the first page has a tall media box and the second a wide
 * one, so the test can tell which page is shown by comparing the image's width and height. The
 * first test pages forward and back and checks the title "Manual n/2" together with the
 * orientation of the page. The second test makes each render take 500 ms, then taps next and
 * previous and leaves the screen while renders are still running, and expects no uncaught
 * exception on any thread.
 */
package com.live.voicebar.ui.pdf

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.view.View
import android.widget.TextView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.live.voicebar.AppHost
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.norlavio.mojito.R
import java.io.File
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class, ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class])
class PDFReaderTest {
    /**
     * Four objects: a catalog, a page tree and two pages, sized 612x792 and 792x612, so the first
     * page is taller than it is wide and the second wider than it is tall.
     */
    private fun twoPagePdf(file: File): File {
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 792 612] >>",
        )
        val pdf = StringBuilder("%PDF-1.4\n")
        // also returns the length before the append, so each offset is where that object starts;
        // the first is 9, the length of "%PDF-1.4\n".
        val offsets = objects.mapIndexed { i, body -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = pdf.length
        // The cross-reference table has objects.size + 1 = 5 entries, and entry 0 is the free-list
        // head.
        pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        // Each entry is exactly 20 bytes: a 10-digit offset, a space, a 5-digit generation, " n "
        // and a newline.
        offsets.forEach { pdf.append("%010d 00000 n \n".format(it)) }
        pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        // In US-ASCII each character is one byte, so the character offsets counted above are also
        // byte offsets.
        return file.apply { writeBytes(pdf.toString().toByteArray(Charsets.US_ASCII)) }
    }

    @Test
    fun readerShowsThePagesOneByOne() {
        val app = AppHost.start()
        val pdf = twoPagePdf(File(app.cacheDir, "manual.pdf"))
        val intent = Intent(app, PDFReaderActivity::class.java)
            .putExtra("__intent_data", pdf.path).putExtra("__intent_title", "Manual")
        val reader = Robolectric.buildActivity(PDFReaderActivity::class.java, intent).setup().get()
        val title = reader.findViewById<TextView>(R.id.navigationTitle)
        val page = reader.findViewById<SubsamplingScaleImageView>(R.id.imageView)
        // The pair holds the title and whether the shown image is taller than it is wide.
        fun shown() = title.text.toString() to (page.sWidth < page.sHeight)

        // An sWidth above 0 means a page image has been set; the wait times out after 3000 ms.
        assertTrue(AppHost.waitFor(3000) { page.sWidth > 0 && title.text.endsWith("1/2") })
        assertEquals("Manual 1/2" to true, shown())
        AppHost.tap(reader.findViewById(R.id.next))
        assertTrue(AppHost.waitFor(3000) { title.text.endsWith("2/2") })
        assertEquals("Manual 2/2" to false, shown())
        AppHost.tap(reader.findViewById(R.id.pre))
        assertTrue(AppHost.waitFor(3000) { title.text.endsWith("1/2") })
        assertEquals("Manual 1/2" to true, shown())
    }

    /** A page that takes half a second to render, as a full page can on a phone. */
    @Implements(PdfRenderer.Page::class)
    class SlowPage : ShadowPdfRenderer.ShadowPage() {
        @Implementation
        override fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
            // 500 ms outlasts the 200 ms gaps between taps in the test below, so each tap lands
            // while a render is still running.
            Thread.sleep(500)
            super.render(destination, destClip, transform, renderMode)
        }
    }

    @Test
    @Config(shadows = [SlowPage::class])
    fun tapsAndLeavingWhileAPageRendersCloseNoPageUnderIt() {
        val app = AppHost.start()
        val pdf = twoPagePdf(File(app.cacheDir, "manual.pdf"))
        val intent = Intent(app, PDFReaderActivity::class.java)
            .putExtra("__intent_data", pdf.path).putExtra("__intent_title", "Manual")
        val screen = Robolectric.buildActivity(PDFReaderActivity::class.java, intent).setup()
        val reader = screen.get()
        val page = reader.findViewById<SubsamplingScaleImageView>(R.id.imageView)
        // The test waits for the first page before tapping, so the taps meet renders started by
        // the taps and not the first load.
        assertTrue(AppHost.waitFor(3000) { page.sWidth > 0 })
        // The list is synchronized because the handler can be called from any thread that throws.
        val crashes = Collections.synchronizedList(mutableListOf<Throwable>())
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // The default handler catches exceptions from background threads that would otherwise not
        // fail the test; it is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // next, then previous while the second page renders, then back while the first renders
            AppHost.tap(reader.findViewById(R.id.next))
            Thread.sleep(200)
            AppHost.tap(reader.findViewById(R.id.pre))
            Thread.sleep(200)
            // The screen is destroyed about 200 ms after the previous tap, while the first page is
            // still rendering again.
            screen.pause().stop().destroy()
            // 1500 ms outlasts the renders still pending, so any late failure is recorded before
            // the assertion.
            Thread.sleep(1500)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // Comparing against an empty list makes a failure print the exceptions that were caught.
        assertEquals(emptyList<Throwable>(), crashes.toList())
    }
}
