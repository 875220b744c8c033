/*
 * Builds a plain vertical layout in code with an empty-album message and, only when the starting
 * intent sets KEY_INPUT_ALLOW_CAMERA, a button that starts a camera capture. The capture's result
 * path is handed back as this activity's result under KEY_OUTPUT_IMAGE_PATH, and callers read it
 * with getImagePath.
 */
package com.live.voicebar.album.activities

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.live.voicebar.album.AlbumExtensions
import com.live.voicebar.app.BaseBiTeaActivity
import com.mitalin.ktx.setOnSafeClickListener
import com.norlavio.mojito.R
import unnamed.AlbumCallback
import unnamed.PathUtils

/**
 * Shown in place of the album when it holds no files: offers the camera (when the request allows
 * it) and returns the path of what was taken.
 */
class NullActivity : BaseBiTeaActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // KEY_INPUT_FUNCTION picks the capture kind: 1 means video, and any other value, including
        // the default 0 when the extra is absent, means a still image. takeCapture repeats the
        // same test.
        val function = intent.getIntExtra("KEY_INPUT_FUNCTION", 0)
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        layout.addView(TextView(this).apply { setText(R.string.album_empty) })
        if (intent.getBooleanExtra("KEY_INPUT_ALLOW_CAMERA", false)) {
            layout.addView(Button(this).apply {
                setText(if (function == 1) R.string.album_camera_video else R.string.album_camera_image)
                setOnSafeClickListener { takeCapture(function) }
            })
        }
        setContentView(layout)
    }

    private fun takeCapture(function: Int) {
        val picker = AlbumExtensions.createCameraPicker(this)
        // A fresh output path is generated before the capture starts, MP4 for video and JPG for
        // images.
        val capture = if (function == 1) {
            picker.videoPicker.output(PathUtils.randomMP4Path(this))
        } else {
            picker.imagePicker.output(PathUtils.randomJPGPath(this))
        }
        capture.setCallback(object : AlbumCallback<String> {
            override fun onResult(result: String) {
                // The path returned to the caller is the one the capture callback reports, and the
                // screen closes right after.
                setResult(RESULT_OK, Intent().putExtra(KEY_OUTPUT_IMAGE_PATH, result))
                finish()
            }
        }).start()
    }

    companion object {
        private const val KEY_OUTPUT_IMAGE_PATH = "KEY_OUTPUT_IMAGE_PATH"

        /** The path of the file the camera wrote, from this screen's result. */
        fun getImagePath(intent: Intent): String? = intent.getStringExtra(KEY_OUTPUT_IMAGE_PATH)
    }
}
