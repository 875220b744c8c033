/*
 * Defines the add-button placeholder as an AlbumFile whose fields default to empty or zero, so it
 * can sit in the same list as real media; GalleryAdapter tells it apart by type.
 */
package com.live.voicebar.ui.publish

import com.mitalin.album.AlbumFile

class GalleryAdd(
    path: String = "",
    bucketName: String = "",
    addDate: Long = 0,
    latitude: Float = 0F,
    longitude: Float = 0F,
    size: Long = 0,
    duration: Long = 0,
    width: Int = 0,
    height: Int = 0,
    lastModified: Long = 0,
    isChecked: Boolean = false,
    isDisable: Boolean = false,
    isOutOfLimit: Boolean = false,
) : AlbumFile(
    path = path,
    bucketName = bucketName,
    addDate = addDate,
    latitude = latitude,
    longitude = longitude,
    size = size,
    duration = duration,
    width = width,
    height = height,
    lastModified = lastModified,
    isChecked = isChecked,
    isDisable = isDisable,
    isOutOfLimit = isOutOfLimit,
)
