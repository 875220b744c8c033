/*
 * Plain Exception subclass that carries only a message and adds nothing.
 */
package com.live.voicebar.ui.publish.upload

class FrodoPostDeleteError(message: String) : Exception(message)
