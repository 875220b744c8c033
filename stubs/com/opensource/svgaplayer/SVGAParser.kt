// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: no SVGA renderer is built here, so every parse answers onError, which the callers handle.
package com.opensource.svgaplayer

import android.content.Context

class SVGAParser(context: Context?) {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)

        fun onError()
    }

    /** Parses the SVGA file at path; this stand-in has no parser for the format, so it reports an error. */
    fun decodeFromFile(path: String, callback: ParseCompletion?) {
        callback?.onError()
    }
}
