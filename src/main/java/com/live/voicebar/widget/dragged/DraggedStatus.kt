/*
 * Three exclusive drag states, compared by identity as enum constants.
 */
package com.live.voicebar.widget.dragged

enum class DraggedStatus {
    STATE_NORMAL,
    STATE_IN,
    STATE_OUT
}
