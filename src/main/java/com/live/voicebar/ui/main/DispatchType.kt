/*
 * Modes controlling which edge swipes FrodoViewPager passes to its parent.
 */
package com.live.voicebar.ui.main

enum class DispatchType(val type: Int) {
    DEFAULT(0),
    LEFT(1),
    RIGHT(2)
}
