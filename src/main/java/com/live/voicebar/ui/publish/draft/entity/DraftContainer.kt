/*
 * Pairs an id with a DraftPost filter that accepts every post by default; equality and hashing use
 * only the id.
 */
package com.live.voicebar.ui.publish.draft.entity

class DraftContainer(val id: Int) {

    var filter : (DraftPost) -> Boolean = {true}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as DraftContainer

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id
    }
}
