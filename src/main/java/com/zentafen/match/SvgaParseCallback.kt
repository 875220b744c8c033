package com.zentafen.match

import com.opensource.svgaplayer.SVGAParser
import kotlin.coroutines.Continuation
import unnamed.VideoEntity

class SvgaParseCallback(val continuation: Continuation<VideoEntity?>) :
    SVGAParser.a {
    /**
     * A failed parse resumes with null, so callers must check for a missing animation.
     */
    override fun a() {
        continuation.resumeWith(Result.success(null))
    }

    override fun b(videoItem: VideoEntity) {
        continuation.resumeWith(Result.success(videoItem))
    }
}
