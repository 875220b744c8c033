/*
 * Pairs each direction constant with the lowercase string stored in PriceRemind.direction.
 */
package com.live.voicebar.api.entity

enum class PriceRemindDirection(val direction: String) {
    Up("up"),
    Down("down"),
    ;
}
