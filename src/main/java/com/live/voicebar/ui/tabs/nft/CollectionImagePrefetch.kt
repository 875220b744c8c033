/*
 * Starts a background load of each collection's avatar through Glide so that later list binds can
 * find it in the cache. Collections with an empty avatar URI are skipped, and nothing loads once
 * the fragment has lost its context.
 */
package com.live.voicebar.ui.tabs.nft

import com.bumptech.glide.Glide
import com.live.voicebar.api.entity.Collection
import unnamed.Resource
import unnamed.getAvatarUri
import unnamed.isEmpty
import com.bumptech.glide.load.engine.DiskCacheStrategy

// Warms the image cache for the avatars of the loaded collections
internal fun HotCollectionFragment.prefetchImages(result: Resource.Success<List<Collection>>) {
    result.data.forEach { collection ->
        val uri = collection.getAvatarUri()
        if (uri.isEmpty()) {
            return@forEach
        }
        context?.let {
            Glide.with(it)
                .asDrawable()
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .preload()

        }
    }
}
