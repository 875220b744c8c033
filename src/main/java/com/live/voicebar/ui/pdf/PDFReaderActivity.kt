package com.live.voicebar.ui.pdf

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import androidx.lifecycle.lifecycleScope
import com.davemorrissey.labs.subscaleview.ImageSource
import com.live.voicebar.app.BaseBiTeaActivity
import com.mitalin.ktx.setOnSafeClickListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityPdfReaderBinding
import unnamed.PageAnnotation

@PageAnnotation(alternate = "pdf_reader", name = "PDF阅读页")
class PDFReaderActivity : BaseBiTeaActivity() {
    private var fileDescriptor: ParcelFileDescriptor? = null
    private var pdfRenderer: PdfRenderer? = null
    private var currentPage: PdfRenderer.Page? = null

    /** Runs one task at a time, so pages open, render and close in turn and never under each other. */
    private val renderDispatcher = Dispatchers.IO.limitedParallelism(1)

    private val filePath by lazy {
        intent?.extras?.get("__intent_data") as? String ?: ""
    }

    private val pageTitle by lazy {
        intent?.extras?.get("__intent_title") as? String ?: ""
    }

    private val binding by lazy {
        ActivityPdfReaderBinding.inflate(layoutInflater)
    }

    private fun closeRenderer() {
        currentPage?.close()
        pdfRenderer?.close()
        fileDescriptor?.close()
    }

    private fun openFile() {
        val descriptor = ParcelFileDescriptor.open(File(filePath), ParcelFileDescriptor.MODE_READ_ONLY)
        fileDescriptor = descriptor
        pdfRenderer = PdfRenderer(descriptor)
    }

    /**
     * Opens, renders and shows one page. PdfRenderer permits only one open page at a time, so the
     * previous page is closed first, and currentPage is cleared before closing so a closed page is
     * never left in the field.
     */
    private suspend fun showPage(index: Int) {
        // Close the current page before opening another one.
        currentPage?.also {
            currentPage = null
            it.close()
        }
        pdfRenderer?.also { renderer ->
            val page = renderer.openPage(index)
            currentPage = page
            var width = application.resources.displayMetrics.widthPixels
            var height = application.resources.displayMetrics.heightPixels
            // Compares screen and page aspect ratios. Example: a 1080x1920 screen gives 0.5625 and
            // an A4 page of 595x842 gives about 0.707. Since the page is wider, height becomes
            // 1080 / 0.707 = 1528.
            val radioX = width * 1.0 / height
            val radioPage = page.let { it.width * 1.0 / it.height }
            // Whichever side is relatively wider keeps the full screen dimension and the other
            // side is shrunk, so the bitmap always fits within the screen.
            if (radioPage > radioX) {
                height = (width / radioPage).toInt()
            } else {
                width = (height * radioPage).toInt()
            }
            // Create a bitmap that fits the screen while keeping the page's aspect ratio
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // Display the page
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            val count = renderer.pageCount
            // The bitmap and the title are handed to the views on Main.
            withContext(Dispatchers.Main) {
                binding.imageView.setImage(ImageSource.bitmap(bitmap))
                binding.titleBar.setTitle("$pageTitle ${index + 1}/$count")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.titleBar.setOnBackListener {
            this@PDFReaderActivity.finish()
        }
        binding.titleBar.setTitle(pageTitle)
        binding.pre.setOnSafeClickListener {
            // With no page open yet, the index counts as 0, so the previous button does nothing.
            val index = currentPage?.index ?: 0
            if (index > 0) {
                lifecycleScope.launch(renderDispatcher) {
                    showPage(index - 1)
                }
            }
        }
        binding.next.setOnSafeClickListener {
            val count = pdfRenderer?.pageCount ?: 0
            val index = currentPage?.index ?: 0
            // The page is only advanced while index + 1 stays below pageCount. When no renderer
            // exists, count is 0 and nothing happens.
            if (index + 1 < count) {
                lifecycleScope.launch(renderDispatcher) {
                    showPage(index + 1)
                }
            }
        }
        lifecycleScope.launch(renderDispatcher) {
            openFile()
            pdfRenderer?.also { renderer ->
                val count = renderer.pageCount
                // The title is set on the main thread.
                launch(Dispatchers.Main) {
                    binding.titleBar.setTitle("$pageTitle 1/$count")
                }
            }
            showPage(0)
        }
    }

    override fun onDestroy() {
        // The page is closed before the renderer and the renderer before the descriptor, because
        // each depends on the one that follows it. They close on the render thread, after any page
        // still rendering there.
        renderDispatcher.asExecutor().execute { closeRenderer() }
        super.onDestroy()
    }
}
