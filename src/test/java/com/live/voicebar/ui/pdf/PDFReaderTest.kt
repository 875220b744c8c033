package com.live.voicebar.ui.pdf

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.live.voicebar.AppHost
import com.live.voicebar.analytics.cache.ShadowMMKV
import com.live.voicebar.api.ShadowAPICrypto
import com.norlavio.mojito.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAPICrypto::class, ShadowMMKV::class, ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class])
class PDFReaderTest {
    private fun twoPagePdf(file: File): File {
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 792 612] >>",
        )
        val pdf = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = pdf.length
        pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { pdf.append("%010d 00000 n \n".format(it)) }
        pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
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
        fun shown() = title.text.toString() to (page.sWidth < page.sHeight)

        assertTrue(AppHost.waitFor(3000) { page.sWidth > 0 && title.text.endsWith("1/2") })
        assertEquals("Manual 1/2" to true, shown())
        AppHost.tap(reader.findViewById(R.id.next))
        assertTrue(AppHost.waitFor(3000) { title.text.endsWith("2/2") })
        assertEquals("Manual 2/2" to false, shown())
        AppHost.tap(reader.findViewById(R.id.pre))
        assertTrue(AppHost.waitFor(3000) { title.text.endsWith("1/2") })
        assertEquals("Manual 1/2" to true, shown())
    }
}
