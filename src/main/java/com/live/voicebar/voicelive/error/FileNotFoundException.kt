/*
 * An IOException subclass built from either a message or a cause.
 */
package com.live.voicebar.voicelive.error

import java.io.IOException

class FileNotFoundException : IOException {
    constructor(message: String?) : super(message)

    constructor(cause: Throwable?) : super(cause)
}
