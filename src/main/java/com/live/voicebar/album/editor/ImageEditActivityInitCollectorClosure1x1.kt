/*
 * Launches six coroutines in the caller's scope: four run separate closures, and two collect the
 * toolbar's graffiti-colour and crop-state flows. All of them act on the same activity's views and
 * view model.
 */
package com.live.voicebar.album.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Starts one collector per editor state flow inside the given scope.
 */
internal class ImageEditActivityInitCollectorClosure1x1(
    private val activity: ImageEditActivity,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Returns as soon as the six coroutines are launched, without waiting for any of them; launch
     * order does not decide which one runs first.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = ImageEditActivityInitCollectorClosure1x1x1(activity))

        scope.launch(block = ImageEditActivityInitCollectorClosure1x1x2(activity))

        scope.launch(block = ImageEditActivityInitCollectorClosure1x1x3(activity))

        scope.launch(block = ImageEditActivityInitCollectorClosure1x1x4(activity))

        scope.launch {
            activity.binding.toolBar.graffitiColorStateFlow.collectLatest(
                ImageEditActivityInitCollectorClosure1x1x5x1(activity)
            )
        }
        scope.launch {
            activity.binding.toolBar.cropStateFlow.collectLatest {
                // AspectRatio enables both gestures. Rotate always allows rotation and Scale
                // always allows scaling, while the other gesture follows isFreeGestureEnabled().
                // Any other state leaves both flags unchanged.
                when (it) {
                    ImageCropState.AspectRatio -> {
                        activity.binding.cropView.cropImageView.isScaleEnabled = true
                        activity.binding.cropView.cropImageView.isRotateEnabled = true
                    }
                    ImageCropState.Rotate -> {
                        activity.binding.cropView.cropImageView.isScaleEnabled = activity.viewModel.isFreeGestureEnabled()
                        activity.binding.cropView.cropImageView.isRotateEnabled = true
                    }
                    ImageCropState.Scale -> {
                        activity.binding.cropView.cropImageView.isScaleEnabled = true
                        activity.binding.cropView.cropImageView.isRotateEnabled = activity.viewModel.isFreeGestureEnabled()
                    }
                    else -> {}
                }
            }
        }
    }
}
