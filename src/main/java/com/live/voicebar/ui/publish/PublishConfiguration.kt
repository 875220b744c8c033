/*
 * Holds the publish screen's feature switches and media grid limits as a mutable data class that
 * can travel in a Parcel. Each set method changes one field and returns the same object, so calls
 * can be chained. writeToParcel and createFromParcel must handle the fields in the same order,
 * with booleans as 1 or 0 ints and shareCrawler behind a presence flag.
 */
package com.live.voicebar.ui.publish

import android.os.Parcel
import android.os.Parcelable

import com.live.voicebar.ui.publish.crawler.ShareCrawlerContent

/**
 * 参数意义：
 * supportLinkPost：是否支持链接发帖
 * supportImagePost：是否支持图片发帖
 * supportVideoPost：是否支持视频发帖
 * supportTag：是否支持标签
 * supportDraft：是否支持保存并恢复上一次发布内容（草稿）
 * supportMixContent：是否支持图文混合模式
 * showMediaHolderIcon：媒体选择显示加号占位图标
 * asyncDraftMode：是否异步处理草稿，默认true
 * mediaSpanCount：媒体内容网格一行数量
 * mediaSelectCount：媒体选择数量
 */
data class PublishConfiguration(
    var supportLinkPost: Boolean = false,
    var supportImagePost: Boolean = false,
    var supportVideoPost: Boolean = false,
    var supportTag: Boolean = false,
    var supportDraft: Boolean = false,
    var supportMixContent: Boolean = false,
    var showMediaHolderIcon: Boolean = false,
    var asyncDraftMode: Boolean = true,
    var enableCamera: Boolean = true,
    var mediaSpanCount: Int = 3,
    var mediaSelectCount: Int = 9,
    var shareCrawler: ShareCrawlerContent? = null,
) : Parcelable {

    fun setShowMediaHolderIcon(showMediaHolderIcon: Boolean): PublishConfiguration {
        this.showMediaHolderIcon = showMediaHolderIcon
        return this
    }

    fun setSupportDraft(supportDraft: Boolean): PublishConfiguration {
        this.supportDraft = supportDraft
        return this
    }

    fun setSupportImagePost(supportImagePost: Boolean): PublishConfiguration {
        this.supportImagePost = supportImagePost
        return this
    }

    fun setSupportLinkPost(supportLinkPost: Boolean): PublishConfiguration {
        this.supportLinkPost = supportLinkPost
        return this
    }

    fun setSupportMixContent(supportMixContent: Boolean): PublishConfiguration {
        this.supportMixContent = supportMixContent
        return this
    }

    fun setSupportTag(supportTag: Boolean): PublishConfiguration {
        this.supportTag = supportTag
        return this
    }

    fun setSupportVideoPost(supportVideoPost: Boolean): PublishConfiguration {
        this.supportVideoPost = supportVideoPost
        return this
    }

    fun setShareCrawler(content: ShareCrawlerContent): PublishConfiguration {
        this.shareCrawler = content
        return this
    }

    fun setEnableCamera(enableCamera: Boolean): PublishConfiguration {
        this.enableCamera = enableCamera
        return this
    }

    /**
     * Reports no special content flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes eleven ints, nine booleans then mediaSpanCount and mediaSelectCount, before the
     * crawler block; createFromParcel reads in this exact order, so a new field must go in the
     * same place in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(if (supportLinkPost) 1 else 0)
        writeInt(if (supportImagePost) 1 else 0)
        writeInt(if (supportVideoPost) 1 else 0)
        writeInt(if (supportTag) 1 else 0)
        writeInt(if (supportDraft) 1 else 0)
        writeInt(if (supportMixContent) 1 else 0)
        writeInt(if (showMediaHolderIcon) 1 else 0)
        writeInt(if (asyncDraftMode) 1 else 0)
        writeInt(if (enableCamera) 1 else 0)
        writeInt(mediaSpanCount)
        writeInt(mediaSelectCount)
        // Flag 1 comes before the crawler's own data and 0 stands alone, so the reader knows
        // whether crawler data follows.
        shareCrawler?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: run {
            writeInt(0)
        }
    }

    /**
     * Named CREATOR so the Parcelable runtime finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<PublishConfiguration> {

        /**
         * Positional arguments follow writeToParcel's order; any nonzero int reads back as true,
         * and a flag of 1 hands the rest of the parcel to ShareCrawlerContent.CREATOR.
         */
        override fun createFromParcel(parcel: Parcel): PublishConfiguration = parcel.run {
            PublishConfiguration(
                /*supportLinkPost = */readInt() != 0,
                /*supportImagePost = */readInt() != 0,
                /*supportVideoPost = */readInt() != 0,
                /*supportTag = */readInt() != 0,
                /*supportDraft = */readInt() != 0,
                /*supportMixContent = */readInt() != 0,
                /*showMediaHolderIcon = */readInt() != 0,
                /*asyncDraftMode = */readInt() != 0,
                /*enableCamera = */readInt() != 0,
                /*mediaSpanCount = */readInt(),
                /*mediaSelectCount = */readInt(),
                /*shareCrawler = */if (readInt() == 0) null else ShareCrawlerContent.CREATOR.createFromParcel(this)
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator expects for typed
         * arrays.
         */
        override fun newArray(size: Int): Array<PublishConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
