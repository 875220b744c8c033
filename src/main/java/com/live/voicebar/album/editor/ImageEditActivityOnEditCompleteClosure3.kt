/*
 * An empty no-argument callback: invoking it changes nothing and returns Unit.
 */
package com.live.voicebar.album.editor

internal object ImageEditActivityOnEditCompleteClosure3 : () -> Unit {

    override fun invoke() {
        //do nothing
    }
}
