/*
 * Scans QR codes from the live camera preview or from one picked gallery image, and on a decoded
 * text that differs from the last one sent it beeps, opens QRCodeResultActivity and finishes.
 * Camera analysis is paused while the picker is open, while the activity is paused, and after a
 * failed image decode shows the hint. It resumes on resume, on a hint tap, on an empty pick or on
 * denied storage permission. Both scan paths share lastText to suppress repeat launches.
 */
package com.live.voicebar.ui.qrcode

import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.framework.exception.ServiceNotFoundException
import androidx.lifecycle.lifecycleScope
import com.live.voicebar.album.AlbumExtensions
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.initializer.logger
import com.live.voicebar.ui.publish.BiTeaPermission
import com.mitalin.album.AlbumFile
import com.mitalin.ktx.setOnSafeClickListener
import com.mitalin.qrcode.QRCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AlbumCallback
import unnamed.NativeLibraryLoader
import unnamed.QrcodeBinding
import unnamed.SampleSize
import unnamed.ServiceLocator
import unnamed.applyFallback
import unnamed.findAppCompatActivity
import unnamed.navigationBarHeight
import unnamed.prepare
import unnamed.StatTracker

class QRCodeActivity : BaseBiTeaActivity() {

    private val binding: QrcodeBinding by lazy {
        QrcodeBinding.inflate(layoutInflater)
    }

    private val qrcode by lazy { QRCode() }
    /**
     * start2Result skips any data equal to this value, so a code seen in many consecutive camera
     * frames launches the result screen only once.
     */
    private var lastText: String = ""

    /**
     * The volume is 50 on the 0 to 100 scale of the notification stream; the generator is created
     * with the activity and released in onDestroy.
     */
    private val toneGenerator = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 50)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.close.setOnSafeClickListener {
            finish()
        }
        binding.album.setOnSafeClickListener {
            openAlbum()
        }
        // The hint appears only after a failed album decode, which also pauses analysis, so
        // tapping it is the way back to camera scanning.
        binding.qrcodeHint.setOnSafeClickListener {
            it.isVisible = false
            qrcode.resumeAnalysis()
        }
        // Keeps the album button 16dp above the navigation bar; for example, a 48px bar at density
        // 3 gives a bottom margin of 48 + 48 = 96px.
        binding.album.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = navigationBarHeight +
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
        }
        // Camera setup happens only once camera permission is granted.
        BiTeaPermission.checkCameraPermission(this, action = {
            binding.qrcodeHint.isGone = true
            qrcode.start(this, binding.cameraPreview, onCropped = { w, h ->
                lifecycleScope.launch(Dispatchers.Main) {
                    // The crop overlay is shown only when both sizes are positive; the callback
                    // posts to Main because view and layout changes must run on the UI thread.
                    binding.previewCrop.isVisible = w > 0 && h > 0
                    binding.previewCrop.updateLayoutParams<ViewGroup.LayoutParams> {
                        width = w
                        height = h
                    }
                }
            }, onImplLoad = { lib ->
                // Prefer the registered loader service, fall back to System.loadLibrary
                try {
                    ServiceLocator.getService(NativeLibraryLoader::class.java).load(lib)
                } catch (e: ServiceNotFoundException) {
                    // If no loader service is registered, an inline loader that calls
                    // System.loadLibrary with the same name is used.
                    e.printStackTrace()
                    object : NativeLibraryLoader {
                        override fun load(name: String) {
                            System.loadLibrary(name)
                        }
                    }.load(lib)
                }
            }, onScanResult = { code, data, pos ->
                lifecycleScope.launch(Dispatchers.Main) {
                    // Only code 1 counts as a hit; any other code is ignored and camera analysis
                    // simply continues.
                    if (code == 1) {
                        logger.log("QRCode", "code:$code text:$data info:$pos")
                        start2Result(data)
                    }
                }
            })
        })
    }

    override fun onDestroy() {
        // Frees the tone generator's native resources before the activity is torn down.
        toneGenerator.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        qrcode.pauseAnalysis()
    }

    override fun onResume() {
        super.onResume()
        qrcode.resumeAnalysis()
    }

    private fun openAlbum() {
        // Paused first so a camera hit cannot navigate away while the picker is showing.
        qrcode.pauseAnalysis()
        BiTeaPermission.requestStoragePermission(this, action = {
            AlbumExtensions.createVideoPicker(this)
                .build()
                .setColumnCount(4)
                .setLimitCount(1)
                .setPreviewEnabled(false)
                .setCallback(object : AlbumCallback<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        // Nothing picked: return to camera scanning.
                        if (result.isEmpty()) {
                            qrcode.resumeAnalysis()
                            return
                        }
                        // Decoding and scanning run off the main thread on IO.
                        lifecycleScope.launch(Dispatchers.IO) {
                            val albumFile = result.first()
                            try {
                                // Cleared so that a picked image containing the same text as an
                                // earlier camera hit still opens the result screen.
                                lastText = ""
                                val options = BitmapFactory.Options()
                                // Subsampling based on the recorded width and height keeps the
                                // decoded bitmap's memory use down for large images.
                                options.inSampleSize = SampleSize.calculate(albumFile.width, albumFile.height)
                                val bitmap = BitmapFactory.decodeFile(albumFile.path, options)
                                val qrCodeBitmap = bitmap.prepare()
                                qrcode.scanBitmap(
                                    qrCodeBitmap,
                                    onScanResult = { code, data, pos ->
                                        logger.log("QRCode", "code:$code text:$data info:$pos")
                                        if (code == 1) {
                                            start2Result(data)
                                        } else {
                                            // A failed image scan shows the hint and keeps
                                            // analysis paused until the user taps it.
                                            binding.qrcodeHint.isVisible = true
                                            qrcode.pauseAnalysis()
                                        }
                                    }
                                )
                            } catch (e: Throwable) {
                                // Any failure while decoding or scanning is handled like a miss,
                                // with the hint shown and analysis paused on the main thread.
                                e.printStackTrace()
                                withContext(Dispatchers.Main) {
                                    binding.qrcodeHint.isVisible = true
                                    qrcode.pauseAnalysis()
                                }
                            }
                        }
                    }
                })
                .start()
        }, onDenied = {
            qrcode.resumeAnalysis()
        })
    }

    /**
     * Dedupes against lastText, beeps, builds the result intent, adds tracking extras, then starts
     * the result screen and finishes.
     */
    private fun start2Result(data: String) {
        if (lastText != data) {
            lastText = data
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP)
            // QRCodeExtraWriter yields an Intent receiver block, which is applied to the new
            // intent on the next lines.
            val block: Intent.() -> Unit = QRCodeExtraWriter(data)
            val intent = Intent(this, QRCodeResultActivity::class.java)
            intent.block()
            val appCompatActivity = findAppCompatActivity()
            if (appCompatActivity == null) {
                // Applied only when findAppCompatActivity returns null.
                intent.applyFallback()
            }
            StatTracker.putTrackerExtras(intent, this, QRCodeResultActivity::class.java)
            startActivity(intent, null)
            // Finishing removes the scanner, so going back from the result screen skips it.
            finish()
        }
    }
}
