/*
 * Names six activity kinds, each tied to a fixed integer code from 0 to 5.
 */
package com.live.voicebar.api.entity

enum class ActiveType(val type: Int) {
    All(type = 0),
    Mint(type = 1),
    Buy(type = 2),
    TurnIn(type = 3),
    TurnOut(type = 4),
    Sell(type = 5);
}
