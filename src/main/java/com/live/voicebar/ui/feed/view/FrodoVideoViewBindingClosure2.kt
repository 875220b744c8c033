/*
 * Builds, on each call, a fresh binding whose layout is inflated with the context's inflater and
 * attached to the given FrodoVideoView as its parent.
 */
package com.live.voicebar.ui.feed.view

import android.content.Context
import android.view.LayoutInflater
import unnamed.FrodoVideoViewBinding

/**
 * binding 初始化
 */
internal class FrodoVideoViewBindingClosure2(
    private val context: Context,
    private val view: FrodoVideoView
) : () -> FrodoVideoViewBinding {

    override fun invoke(): FrodoVideoViewBinding {
        return FrodoVideoViewBinding.inflate(LayoutInflater.from(context), view, true)
    }

}
