/*
 * Stores each delivered bitmap in BitmapMgr under the url this object was built with.
 */
package com.zentafen.match

import android.graphics.Bitmap
import com.common.mgr.BitmapMgr

internal class MatchActivityMSetDynamicImgClosure(val url: String?) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        BitmapMgr.putBitmap(url, bitmap)
    }
}
