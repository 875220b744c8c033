/*
 * Hosts a single-image editor whose launch mode comes from the extra "editor_edit_type", and
 * returns the result path to the caller under "__intent_data". Edit-type 2 opens straight into
 * cropping a file; type 1 forces a crop step before finishing; other types open the drawing editor
 * (picEditor) first. The toolbar's editorStateFlow decides how the cancel, enter, complete and
 * back controls act. Entering crop copies the image into cropView, either from the file or from
 * picEditor's current bitmap. Finishing either saves picEditor's output through the view model or
 * has cropImageView crop and save to a file the view model creates.
 */
package com.live.voicebar.album.editor

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.AccelerateInterpolator
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norlavio.mojito.R
import com.live.voicebar.album.AlbumExtensions
import com.live.voicebar.app.BaseBiTeaActivity
import com.live.voicebar.ktx.AppMemberActionsExtensionsDoIntentActionClosure6
import com.live.voicebar.ui.publish.BiTeaPermission
import com.live.voicebar.widget.SDProgressHUD
import com.mitalin.album.AlbumFile
import com.mitalin.ktx.setOnSafeClickListener
import java.io.File
import unnamed.HostActivity
import unnamed.ImageEditBinding
import unnamed.IntentActionHelper
import unnamed.LoadingDialog
import unnamed.PageAnnotation
import unnamed.StatTracker
import unnamed.StickerAttrs
import unnamed.StickerListener
import unnamed.TransformImageView
import unnamed.AlbumCallback
import unnamed.applyStatusBarInset
import unnamed.ColorResolver.resolveString

@PageAnnotation(name = "相册编辑页", alternate = "album_edit")
class ImageEditActivity : BaseBiTeaActivity() {

    /**
     * Holds the launch data read from the intent extras, including editType, intentData (the
     * source path) and the editor colour list.
     */
    internal val viewModel: ImageEditViewModel by viewModels()
    internal val binding by lazy {
        ImageEditBinding.inflate(layoutInflater)
    }
    internal val fileName by lazy(ImageEditActivityFileNameClosure2)
    /**
     * Format and quality are handed to cropAndSave in onCropComplete; the default is JPEG at
     * quality 100.
     */
    internal var compressFormat: Bitmap.CompressFormat = defaultFormat
    internal var quality = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupStatusBar(ImageEditActivityOnCreateClosure) {
            binding.topBar.applyStatusBarInset(statusBarHeight)
        }
        // Extras the view model cannot use end the activity before any listeners or views are set
        // up.
        if (!viewModel.initFromBundle(intent.extras)) {
            finish()
            return
        }
        binding.backIcon.setOnSafeClickListener {
            onBackPressed()
        }
        // In crop mode, cancel first undoes pending crop changes. In every state it then returns
        // the toolbar to Idle.
        binding.cancel.setOnSafeClickListener {
            // Leaving text-sticker mode puts the toolbar's current sticker, if any, onto the
            // editor, as the enter button does.
            if (binding.toolBar.editorStateFlow.value == ImageEditState.TextSticker) {
                binding.toolBar.textSticker?.let {
                    setStickerOnEditor(it)
                }
            } else if (binding.toolBar.editorStateFlow.value == ImageEditState.Crop) {
                binding.cropView.cancelCrop()
            }
            binding.toolBar.setEditorState(ImageEditState.Idle)
        }
        binding.complete.setOnSafeClickListener {
            // With editType 1, the first tap on complete only switches to Crop. A second tap, now
            // in Crop, runs onCropComplete, so the crop step can't be skipped.
            if (viewModel.editType == 1 && binding.toolBar.editorStateFlow.value != ImageEditState.Crop) {
                binding.toolBar.setEditorState(ImageEditState.Crop)
                return@setOnSafeClickListener
            }
            if (binding.toolBar.editorStateFlow.value != ImageEditState.Crop) {
                onEditComplete()
            } else {
                onCropComplete()
            }
        }
        binding.enter.setOnSafeClickListener {
            if (binding.toolBar.editorStateFlow.value == ImageEditState.TextSticker) {
                binding.toolBar.textSticker?.let {
                    setStickerOnEditor(it)
                }
            }
            binding.toolBar.setEditorState(ImageEditState.Idle)
        }
        // Keeps the crop toolbar's scale and angle readouts in step with the image, and fades the
        // crop view in over 150 ms once the image has loaded.
        binding.cropView.cropImageView.setTransformImageListener(object :
            TransformImageView.TransformImageListener {
            override fun onLoadComplete() {
                binding.cropView.animate().alpha(1f).setDuration(150)
                    .setInterpolator(AccelerateInterpolator())
            }

            override fun onLoadFailed(e: Exception) {
            }

            override fun onScaleChanged(scale: Float) {
                binding.toolBar.onScaleChanged(scale)
            }

            override fun onAngleChanged(angle: Float) {
                binding.toolBar.onAngleChanged(angle)
            }
        })
        initToolBar()

        // Type 2 goes straight to cropping, and setupCropView then loads the image from its file.
        // Other types load the path into picEditor and start in Idle.
        if (viewModel.editType == 2)
            binding.toolBar.setEditorState(ImageEditState.Crop)
        else
            binding.picEditor.setBitmapPath(viewModel.intentData)
        initCollector()
    }

    /**
     * Type 2 has no editor to return to, so back always leaves. Otherwise back first drops any
     * active tool to Idle and only exits from Idle.
     */
    override fun onBackPressed() {
        if (viewModel.editType == 2) {
            super.onBackPressed()
            return
        }
        if (isIdleState())
            super.onBackPressed()
        else
            binding.toolBar.setEditorState(ImageEditState.Idle)
    }

    override fun onDestroy() {
        // Drops the crop view's listener so it holds no reference to this activity's views after
        // destroy.
        binding.cropView.cropImageView.setTransformImageListener(null)
        super.onDestroy()
    }

    /**
     * The listener passes later changes to the sticker on the editor back to the toolbar, so both
     * show the same attributes.
     */
    internal fun setStickerOnEditor(sticker: StickerAttrs) {
        binding.picEditor.setSticker(sticker, object : StickerListener {
            override fun onStickerChanged(attrs: StickerAttrs) {
                binding.toolBar.onStickerUpdated(attrs)
            }
        })
        binding.picEditor.invalidate()
    }

    /**
     * Hiding fades both bars and moves them 20dp apart: the top bar up, the bottom toolbar down.
     * Showing moves them back to 0 and full opacity, over 150 ms each.
     */
    internal fun animateToolbars(shown: Boolean) {
        val alpha: Float
        val topY: Float
        val bottomY: Float
        if (shown) {
            alpha = 1f
            topY = 0f
            bottomY = 0f
        } else {
            alpha = 0f
            // Uses the system display metrics, not the activity's, to turn 20dp into pixels.
            topY =
                -TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    Resources.getSystem().displayMetrics
                )
            bottomY =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    Resources.getSystem().displayMetrics
                )
        }
        binding.topBar.animate()
            .alpha(alpha)
            .translationY(topY)
            .setDuration(150)
            .start()
        binding.toolBar.animate()
            .alpha(alpha)
            .translationY(bottomY)
            .setDuration(150)
            .start()
    }

    // Decodes the image scaled down to a width of about 200 pixels.
    internal fun decodeScaledBitmap(path: String): Bitmap? {
        if (path.isBlank()) return null
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // This first pass reads only the size into outWidth and returns no bitmap.
        BitmapFactory.decodeFile(path, options)
        options.apply {
            inJustDecodeBounds = false
            inScaled = true
            // Density scaling multiplies size by inTargetDensity / inDensity. For a 1000px-wide
            // image that is 200/1000 = 0.2, so the result is 200px wide and the height shrinks in
            // proportion.
            inDensity = options.outWidth
            inTargetDensity = 200
        }
        return BitmapFactory.decodeFile(path, options)
    }

    private fun initCollector() {
        // The closure gets this activity and runs while the lifecycle is at least CREATED. It is
        // restarted if the lifecycle drops below that state and comes back.
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(
                Lifecycle.State.CREATED,
                ImageEditActivityInitCollectorClosure1x1(this@ImageEditActivity)
            )
        }
    }

    private fun initToolBar() {
        binding.toolBar.setColorResLists(viewModel.editorColors)
        // Undo acts only in graffiti or mosaic mode; in any other state it does nothing.
        binding.toolBar.setUndoCallback {
            if (binding.toolBar.editorStateFlow.value == ImageEditState.Graffiti)
                binding.picEditor.graffitiUndo()
            else if (binding.toolBar.editorStateFlow.value == ImageEditState.Mosaic)
                binding.picEditor.mosaicUndo()
        }
        binding.toolBar.setCropToolBarCallback(object : ImageEditToolBar.CropListener {

            override fun onZoom(radio: Float) {
                // Both branches aim for the same new scale; the sign of radio picks zoomIn or
                // zoomOut. For example, with maxScale 10 and minScale 1 each unit is 9/15000 =
                // 0.0006, so radio 1000 adds 0.6 to the current scale.
                if (radio > 0)
                    binding.cropView.cropImageView.zoomIn(
                        binding.cropView.cropImageView.currentScale + radio * ((binding.cropView.cropImageView.maxScale - binding.cropView.cropImageView.minScale) / 15000)
                    )
                else
                    binding.cropView.cropImageView.zoomOut(
                        binding.cropView.cropImageView.currentScale + radio * ((binding.cropView.cropImageView.maxScale - binding.cropView.cropImageView.minScale) / 15000)
                    )
            }

            override fun onRotateReset() {
                // Rotating by the negative of the current angle brings the image back to 0°.
                // wrapCropBounds then refits it to the crop frame.
                binding.cropView.cropImageView.rotate(-binding.cropView.cropImageView.currentAngle)
                binding.cropView.cropImageView.wrapCropBounds()
            }

            override fun onRotate(angle: Float) {
                binding.cropView.cropImageView.rotate(angle)
            }

            override fun onRotate90() {
                binding.cropView.cropImageView.rotate90()
            }

            override fun onCropReset() {
                binding.cropView.cropImageView.wrapCropBounds()
            }

            override fun onAspectRatio(mode: Int, ratio: Float) {
                binding.cropView.overlayView.setFreestyleCropMode(mode)
                // A negative ratio keeps the current target ratio and changes only the freestyle
                // mode before refitting.
                if (ratio >= 0) {
                    binding.cropView.cropImageView.setTargetAspectRatio(ratio)
                }
                binding.cropView.cropImageView.wrapCropBounds()
            }
        })
    }

    private fun isIdleState() = binding.toolBar.editorStateFlow.value == ImageEditState.Idle

    @SuppressLint("MissingPermission")
    internal fun onCropComplete() {
        // The dialog is shown before the permission request and dismissed right away if permission
        // is refused. On success, CropResultListener receives the dialog along with the target
        // file.
        val loadingDialog = LoadingDialog.create()
        loadingDialog.show(this)
        BiTeaPermission.requestStoragePermission(this, {
            // Disabling complete stops a second tap from starting another save while this one
            // runs.
            binding.complete.isEnabled = false
            val targetFile =
                viewModel.createOutputFile(this, fileName, binding.picEditor.isEdit())
            binding.cropView.cropImageView.cropAndSave(compressFormat,quality,viewModel.intentData, targetFile.absolutePath,
                CropResultListener(this, loadingDialog, targetFile))
        }, { loadingDialog.dismiss() })
    }

    @SuppressLint("MissingPermission")
    internal fun onEditComplete() {
        // With no edits in picEditor, nothing is written and no permission is asked for; the
        // original path is returned as the result.
        if (!binding.picEditor.isEdit()) {
            finishWithResultOK(Intent().apply {
                putExtra("__intent_data", viewModel.intentData)
            })
            return
        }
        BiTeaPermission.requestStoragePermission(this, {
            binding.complete.isEnabled = false
            SDProgressHUD.show(this)
            viewModel.saveSystemAlbum(this, binding.picEditor, fileName, ImageEditActivityOnEditCompleteClosure2x1(this))
        }, ImageEditActivityOnEditCompleteClosure3)
    }

    internal fun pickAlbumImage() {
        AlbumExtensions.createVideoPicker(this)
            .multipleChoice()
            .camera(true)
            .columnCount(4)
            .checkable(false)
            .previewable(false)
            .filter(EditableAlbumFileFilter())
            .onResult(object : AlbumCallback<ArrayList<AlbumFile>> {
                override fun onResult(result: ArrayList<AlbumFile>) {
                    // Several files may be picked, but only the first is used. An empty result or
                    // a failed decode leaves the editor unchanged.
                    if (result.isEmpty()) return
                    // The picked image becomes a sticker about 200px wide, placed on picEditor.
                    decodeScaledBitmap(result[0].path)?.let { StickerAttrs(it) }
                        ?.let { binding.picEditor.setSticker(it) }
                }
            })
            .start()
    }

    internal fun setupCropView() {
        // Crop started from the preview fixes a square 1:1 frame and opens the rotate tools.
        // Otherwise the aspect-ratio tools are shown first.
        if (viewModel.isCropFromPreview()) {
            binding.toolBar.showRotateTools()
            binding.cropView.cropImageView.setTargetAspectRatio(1f)
            binding.toolBar.setCropState(ImageCropState.Rotate)
        } else {
            binding.toolBar.showAspectRatioTools()
            binding.toolBar.setCropState(ImageCropState.AspectRatio)
        }
        // Type 2 crops the original file. Other types crop a bitmap of picEditor's current output,
        // so edits made before cropping are kept.
        if (viewModel.editType == 2)
            binding.cropView.cropImageView.setImageUri(
                Uri.fromFile(File(viewModel.intentData)),
                null
            )
        else
            binding.cropView.cropImageView.setImageBitmap(binding.picEditor.saveBitmap())
    }

    /**
     * Sets the visibility of the back, cancel, enter and complete controls for the toolbar's
     * current state.
     */
    internal fun updateViewsForState() {
        when (binding.toolBar.editorStateFlow.value as ImageEditState) {
            // Crop relabels cancel to the "editor_before" string and hides it for type 2, leaving
            // complete as the only action.
            ImageEditState.Crop -> {
                binding.cancel.text = resolveString(R.string.editor_before)
                binding.backIcon.visibility = GONE
                binding.enter.visibility = GONE
                binding.cancel.visibility =
                    if (viewModel.editType == 2) GONE else VISIBLE
                binding.complete.visibility = VISIBLE
            }

            ImageEditState.TextSticker -> {
                binding.cancel.text = resolveString(R.string.editor_cancel)
                binding.backIcon.visibility = GONE
                binding.cancel.visibility = VISIBLE
                binding.enter.visibility = VISIBLE
                binding.complete.visibility = GONE
            }

            else -> {
                // Idle and every other tool state show back and complete; cancel's text is not
                // reset here because cancel is hidden.
                binding.backIcon.visibility = VISIBLE
                binding.cancel.visibility = GONE
                binding.enter.visibility = GONE
                binding.complete.visibility = VISIBLE
            }
        }
    }

    companion object {
        val defaultFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG

        /**
         * targetPath and type go into the extras that this activity reads at launch. The success
         * callback is wrapped and handed to IntentActionHelper along with the intent.
         */
        fun open(
            activity: HostActivity, targetPath: String, type: Int, success: (intent: Intent) -> Unit
        ) {
            val intent = Intent(activity, ImageEditActivity::class.java).apply {
                putExtra("__intent_data", targetPath)
                putExtra("editor_edit_type", type)
            }
            // The component is ImageEditActivity, so its class is passed to StatTracker along with
            // the caller to attach tracking extras.
            val className = intent.component?.className
            if (className?.isNotEmpty() == true) {
                StatTracker.putTrackerExtras(intent, activity, Class.forName(className))
            }
            IntentActionHelper.doIntentAction(
                activity,
                intent,
                AppMemberActionsExtensionsDoIntentActionClosure6(success),
                ImageEditActivityCompanionOpenInlinedDoIntentActionDefaultClosure()
            )
        }
    }
}
