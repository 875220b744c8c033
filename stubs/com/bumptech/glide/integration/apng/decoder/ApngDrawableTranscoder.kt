// Stand-in for Glide's APNG integration, which no registry here serves: turns a decoded Apng into an ApngDrawable.
package com.bumptech.glide.integration.apng.decoder

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

class ApngDrawableTranscoder : ResourceTranscoder<Apng, ApngDrawable> {
    override fun transcode(toTranscode: Resource<Apng>, options: Options): Resource<ApngDrawable> =
        SimpleResource(ApngDrawable(toTranscode.get()))
}
