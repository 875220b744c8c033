/*
 * Names three order states, each paired with an integer code in status.
 */
package com.live.voicebar.api.entity

enum class AirdropWallOrderStatus(val status: Int) {
    Expire(-1),
    NotSubmitted(1),
    Submitted(2);
}
