/*
 * Bridges SVGAParser results to a suspended coroutine: completion resumes it with the parsed item,
 * and a parse error resumes it with null, so callers must treat null as failure.
 */
package com.zentafen.match

import com.opensource.svgaplayer.SVGAParser
import kotlin.coroutines.Continuation
import unnamed.VideoEntity

class SvgaParseCallback(val continuation: Continuation<VideoEntity?>) :
    SVGAParser.ParseCompletion {
    override fun onError() {
        continuation.resumeWith(Result.success(null))
    }

    override fun onComplete(videoItem: VideoEntity) {
        continuation.resumeWith(Result.success(videoItem))
    }
}
