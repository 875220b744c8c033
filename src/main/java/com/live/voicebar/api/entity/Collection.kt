/*
 * Models a collection that Moshi parses from JSON and that Android components pass around as a
 * Parcelable. Each field maps to a JSON key through its @Json name, and defaults fill in absent
 * values. writeToParcel and the CREATOR companion hand-write the parcel layout: an int flag (0
 * absent, 1 present) comes before each optional value. Reading must take values in exactly the
 * order writeToParcel emits them, so adding, removing or reordering a field means changing both
 * methods together. Two fields are excluded from JSON, and one of them, itemList, also never
 * reaches the parcel.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.SkipField

/**
 * Moshi's codegen builds the JSON adapter for this class; sortType and itemList carry ignore =
 * true, so parsing never fills them and they keep their null defaults.
 */
@JsonClass(generateAdapter = true)
data class Collection(
    @Json(name = "id") val id: String = "",
    @Json(name = "name") var name: String = "",
    @Json(name = "desc") var desc: String = "",
    @Json(name = "avatar") var avatar: String = "",
    @Json(name = "background") var background: String = "",
    @Json(name = "att_status") var followStatus: Int = 0,
    @Json(name = "items") var items: Int = 0,
    @Json(name = "holders") var holders: Long = 0,
    @Json(name = "price") var price: Price? = null,
    @Json(name = "atts") var atts: Long = 0,
    @Json(name = "home_page") var homePage: String = "",
    @Json(name = "twitter") var twitter: ShareLink? = null,
    @Json(name = "discord") var discord: ShareLink? = null,
    @Json(name = "opensea") var opensea: ShareLink? = null,
    @Json(name = "etherscan") var etherscan: ShareLink? = null,
    @Json(name = "instagram") val instagram: ShareLink? = null,
    @Json(name = "gem") val gem: ShareLink? = null,
    @Json(name = "verify_status") var verifyStatus: Int = 0,
    @Json(name = "share_url") val shareUrl: String? = "",
    @Json(name = "is_fake_addr") var isFakeAddress: Int? = 0,
    @Json(name = "twitter_index") val twitterIndex: TwitterIndex? = null,
    @Json(ignore = true) var sortType: CollectionSortType? = null,
    @Json(name = "user_owned_item_overview") val userOwnedItemOverview: UserOwnedItemOverView? = null,
    @Json(name = "stats") val stats: CollectionStats? = null,
    @Json(name = "token_list_config") val tokenListConfig: TokenListConfig? = null,
    @field:SkipField
    @Json(ignore = true)
    var itemList: List<Item>? = null
) : Parcelable {

    // avatarUrl and collectionId are read-only aliases that return avatar and id on each access,
    // so they follow later changes to avatar.
    val avatarUrl: String get() = avatar

    val collectionId: String get() = id


    // itemList is not written to the parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(desc)
        parcel.writeString(avatar)
        parcel.writeString(background)
        parcel.writeInt(followStatus)
        parcel.writeInt(items)
        parcel.writeLong(holders)
        // Each optional object is written as a flag int and then, only when present, its own
        // parcel data; for example a null price writes just 0, and the reader, seeing 0, moves
        // straight on to read atts as a long.
        if (price == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            price?.writeToParcel(parcel, flags)
        }
        parcel.writeLong(atts)
        parcel.writeString(homePage)

        if (twitter == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            twitter?.writeToParcel(parcel, flags)
        }

        if (discord == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            discord?.writeToParcel(parcel, flags)
        }

        if (opensea == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            opensea?.writeToParcel(parcel, flags)
        }

        if (etherscan == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            etherscan?.writeToParcel(parcel, flags)
        }
        if (instagram == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            instagram?.writeToParcel(parcel, flags)
        }

        if (gem == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            gem?.writeToParcel(parcel, flags)
        }

        parcel.writeInt(verifyStatus)

        // shareUrl is written without a flag because writeString accepts null, and the reader uses
        // readString() without !! to get that null back.
        parcel.writeString(shareUrl)

        // The nullable Int needs a flag because writeInt has no null form; a present value of 3
        // writes 1 and then 3.
        if (isFakeAddress == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(isFakeAddress!!)
        }

        if (twitterIndex == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            twitterIndex?.writeToParcel(parcel, flags)
        }

        // sortType is stored by its enum constant name and restored through valueOf, so renaming a
        // CollectionSortType constant makes reading a parcel written before the rename throw;
        // since JSON ignores this field, the parcel is the only way it survives a round trip.
        if (sortType == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeString(sortType!!.name)
        }

        if (userOwnedItemOverview == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            userOwnedItemOverview?.writeToParcel(parcel, flags)
        }
        if (stats == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            stats?.writeToParcel(parcel, flags)
        }

        if (tokenListConfig == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            tokenListConfig?.writeToParcel(parcel, flags)
        }
    }

    // Returns 0, reporting no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Collection> {
        /**
         * Arguments are positional and taken in the exact order writeToParcel wrote them, with
         * each flag read just before its optional payload. id, name, desc, avatar, background and
         * homePage use !!, so a null string in those slots throws. itemList is not passed, so it
         * comes back as its default null.
         */
        override fun createFromParcel(parcel: Parcel): Collection {
            return Collection(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else ShareLink.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ShareLink.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ShareLink.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ShareLink.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ShareLink.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ShareLink.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else TwitterIndex.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else CollectionSortType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcelableCreator<UserOwnedItemOverView>().createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else parcelableCreator<CollectionStats>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<TokenListConfig>().createFromParcel(parcel)
            )
        }

        /**
         * Creates an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<Collection?> {
            return arrayOfNulls(size)
        }
    }

}
