/*
 * Callback for repeat events of an ApngDrawable; both methods default to doing nothing.
 */
package com.bumptech.glide.integration.apng.decoder

interface RepeatAnimationCallback {

    fun onAnimationRepeat(drawable: ApngDrawable, apngRepeat: Int) {

    }

    fun onRepeat(drawable: ApngDrawable, apngRepeat: Int) {

    }
}
