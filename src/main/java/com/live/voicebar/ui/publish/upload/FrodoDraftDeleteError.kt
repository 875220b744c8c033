/*
 * Plain Exception subclass that carries only a message and adds nothing.
 */
package com.live.voicebar.ui.publish.upload

class FrodoDraftDeleteError(message: String) : Exception(message)
