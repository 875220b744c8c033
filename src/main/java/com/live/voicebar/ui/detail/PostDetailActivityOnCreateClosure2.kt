/*
 * A BarProperties callback with an empty body, so it changes nothing.
 */
package com.live.voicebar.ui.detail

import com.gyf.immersionbar.BarProperties

internal object PostDetailActivityOnCreateClosure2 : ((BarProperties) -> Unit) {
    override fun invoke(statusBar: BarProperties) {

    }
}
