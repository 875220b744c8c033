/*
 * Keyboard listener given to KeyboardHelper.attach; it ignores visibility changes.
 */
package com.live.voicebar.ui.message.faceimage

import unnamed.KeyboardHelper

class PanelHeightListener : KeyboardHelper.KeyboardListener {
    override fun onVisibilityChanged(isVisible: Boolean) {
    }
}
