/*
 * Carries a share link, its text and its share type between Android components as a Parcelable,
 * written and read back in one fixed field order.
 */
package com.live.voicebar.ui.publish.crawler

import android.os.Parcel
import android.os.Parcelable

class ShareCrawlerContent(
    val shareURL: String = "",
    val shareContent: String = "",
    val shareType: ShareType = ShareType.SHARE_URL
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(shareURL)
            writeString(shareContent)
            // The type is stored by name and restored with valueOf, so both sides need the same
            // constant names.
            writeString(shareType.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareCrawlerContent> = ShareCrawlerContentCreator()
    }

    class ShareCrawlerContentCreator : Parcelable.Creator<ShareCrawlerContent> {
        override fun createFromParcel(parcel: Parcel): ShareCrawlerContent {
            // These reads follow the write order: URL, content, then type.
            return ShareCrawlerContent(
                parcel.readString()!!,
                parcel.readString()!!,
                ShareType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ShareCrawlerContent?> {
            return arrayOfNulls(size)
        }
    }
}
