/*
 * Empty callback that does nothing when invoked.
 */
package com.live.voicebar.ui.airdropwall.detail

internal object AirdropWallDetailActivityInitListenerClosure4x2 : Function0<Unit> {
    override fun invoke() {
    }
}
