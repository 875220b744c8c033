/*
 * A no-argument callback whose invocation has no effect at all.
 */
package com.live.voicebar.album.editor

internal object ImageEditActivityOnCropCompleteClosure2 : () -> Unit {

    override fun invoke() {
        //do nothing
    }
}
