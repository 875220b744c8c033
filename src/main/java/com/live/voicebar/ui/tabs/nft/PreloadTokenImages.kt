/*
 * Fills Glide's disk cache with each token's cover image so later list binds can load it without a
 * new download.
 */
package com.live.voicebar.ui.tabs.nft

import com.bumptech.glide.Glide
import com.live.voicebar.api.entity.BitToken
import unnamed.BitTokenImages
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.LoadResult
import unnamed.UriUtils

internal fun HotTokenFragment.preloadTokenImages(result: LoadResult.Success<List<BitToken>>) {
    result.data.forEach { entity ->
        val cover = BitTokenImages.coverUri(entity)
        // Tokens without a cover URI are skipped.
        if (UriUtils.isEmpty(cover)) return@forEach
        // No token is preloaded while the fragment has no context.
        context?.let { ctx ->
            Glide.with(ctx)
                .asDrawable()
                .load(cover)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .preload()

        }
    }
}
