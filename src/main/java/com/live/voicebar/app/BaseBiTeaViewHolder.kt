/*
 * Generic list holder exposing its item view as the Java field rootView.
 */
package com.live.voicebar.app

import android.view.View
import androidx.recyclerview.flow.adapter.FlowHolder

abstract class BaseBiTeaViewHolder<T : Any>(view: View) : FlowHolder<T>(view) {

    @JvmField
    val rootView: View = view
}
