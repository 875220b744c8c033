/*
 * Pairs each collection filter choice with the string kept in filter.
 */
package com.live.voicebar.api.entity

enum class CollectionFilter(val filter: String) {

    ALL(""),
    HiddenSmall("hidden_small");
}
