/*
 * Pairs each mint filter choice with an integer code from 0 to 2.
 */
package com.live.voicebar.api.entity

enum class CollectionMint(val mint: Int) {

    All(0),
    IsMint(1),
    NotMint(2);
}
