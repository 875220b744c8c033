package com.live.voicebar.api

/** A request succeeded but brought no data; the message is shown to the user as it is. */
class EmptyResultException(message: String?) : Exception(message)
