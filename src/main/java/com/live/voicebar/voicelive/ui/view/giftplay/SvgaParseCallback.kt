/*
 * Turns SVGAParser completion callbacks into a coroutine result: a parse error resumes the waiting
 * continuation with null, and success resumes it with the parsed video entity.
 */
package com.live.voicebar.voicelive.ui.view.giftplay

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SvgaParseCallback(private val continuation: Continuation<SVGAVideoEntity?>) : SVGAParser.ParseCompletion {
    override fun onError() {
        continuation.resume(null)
    }

    override fun onComplete(videoItem: SVGAVideoEntity) {
        continuation.resume(videoItem)
    }
}
