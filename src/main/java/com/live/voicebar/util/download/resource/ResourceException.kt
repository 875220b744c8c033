/*
 * Exception type that carries a resource failure message to observers.
 */
package com.live.voicebar.util.download.resource

class ResourceException(message: String?) : Exception(message)
