/*
 * Lists the two kinds of content an interaction can target.
 */
package com.live.voicebar.api.service

enum class InteractType {
    Post,
    Review,
}
