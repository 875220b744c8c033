/*
 * Holds one room as read by Moshi from JSON and passed between Android components as a Parcelable.
 * Derived getters read numeric ids first and fall back to the nested type and theme objects. The
 * setters drop a nested object whose id no longer matches, so ids and objects stay consistent.
 * Equality and hashing use only roomId. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them, with a 0/1 int flag before each nullable field that is not a
 * String or Parcelable.
 */
package com.solvevio.voice_live.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.solvevio.voice_live.base.bean.biz.VLImage
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomJson(
    @Json(name = "id")
    var roomId: Long = 0,
    @Json(name = "mid")
    var mid: Long = 0,
    @Json(name = "ct")
    var ct: Long = 0,
    @Json(name = "ut")
    var ut: Long = 0,
    @Json(name = "title")
    var title: String? = null,
    @Json(name = "cover")
    var cover: Long = 0,
    @Json(name = "cover_night")
    var coverNight: Long? = null,
    @Json(name = "count")
    var memberCnt: Int = 0,
    @Json(name = "member")
    var host: MemberJson? = null,
    @Json(name = "announcement")
    var notice: String? = null,
    @Json(name = "type")
    var roomTypeId: Int = 2,
    @Json(name = "type_info")
    var type: RoomType? = null,
    @Json(name = "theme")
    var rooThemeId: Int = 0,
    @Json(name = "theme_info")
    var theme: RoomTheme? = null,
    @Json(name = "member_list")
    var members: MutableList<MemberJson>? = null,
    @Json(name = "room_desc")
    var roomDesc: String? = null,
    @Json(name = "bg_img")
    var bgImg: Long = 0,
    @Json(name = "mic_mode")
    var upMicModel: Int = 0,
    @Json(name = "live_on")
    var liveOn: Int = 0,
    @Json(name = "template")
    var template: Int = 0,
    @Json(name = "cp_status")
    var cpSwitch: Int = 0,
    @Json(name = "room_subscript")
    var mark: VLImage? = null,
    @Json(name = "has_friend")
    var hasFriendInRoom: Boolean? = false,
    @Json(name = "mn_game_info")
    var playingGame: ZYGameInfo? = null,
) : Parcelable {

    /**
     * Backing map for extImp stays null until first read; writeToParcel never writes it, so extras
     * do not survive parcelling.
     */
    private var extImpMap: HashMap<String, Any>? = null

    // created lazily on first access, guarded by this instance
    @Json(ignore = true)
    val extImp: HashMap<String, Any>
        get() {
            // The outer check avoids locking once the map exists, and the inner check stops two
            // racing threads from each creating a map and one discarding the other's entries.
            if (extImpMap == null) {
                synchronized(this) {
                    if (extImpMap == null) {
                        extImpMap = HashMap()
                    }
                }
            }
            return extImpMap!!
        }

    val ownerId: Long get() = mid
    /**
     * Example: rooThemeId 0 with theme.id 5 gives 5; rooThemeId 3 gives 3 whatever theme holds;
     * with both absent it gives 0. effectiveRoomTypeId works the same way.
     */
    val effectiveThemeId: Int get() = if (rooThemeId > 0) rooThemeId else (theme?.id ?: 0)
    val effectiveRoomTypeId: Int get() = if (roomTypeId > 0) roomTypeId else (type?.id ?: 0)
    /**
     * Only 0 means off; any other value counts as live.
     */
    val isLiveOff: Boolean get() = liveOn == 0
    /**
     * Only exactly 1 enables these flags, so a value of 2 reads as off.
     */
    val isCpEnabled: Boolean get() = cpSwitch == 1
    val isUpMic: Boolean get() = upMicModel == 1

    /**
     * Differs from hashCode, which depends only on roomId; this tells apart two instances of the
     * same room.
     */
    fun identityHash() = System.identityHashCode(this)

    /**
     * A null game counts as no active game.
     */
    fun hasActiveGame(): Boolean = playingGame?.isValid() == true

    fun isOwner(mid: Long): Boolean = ownerId == mid

    /**
     * Refreshes the host only when the ids match, so it can update the host's data but never
     * change who the host is.
     */
    fun updateHost(member: MemberJson) {
        if (host?.id == member.id) host = member
    }

    /**
     * Clears a theme object whose id differs so effectiveThemeId and the parcel never pair the new
     * id with a stale object.
     */
    fun setThemeId(id: Int) {
        rooThemeId = id
        if (theme?.id != id) theme = null
    }

    fun updateRoomTypeId(id: Int) {
        roomTypeId = id
        if (type?.id != id) type = null
    }

    /**
     * Either test suffices, and an argument of 0 or less disables its test: matchesRoom(0, 42) is
     * true whenever mid is 42, whatever roomId holds.
     */
    fun matchesRoom(roomId: Long, hostMid: Long) =
        (roomId > 0 && this.roomId == roomId) ||
                (hostMid > 0 && ownerId == hostMid)

    /**
     * Mutates the existing host object in place; does nothing when there is no host or the uid is
     * not the host's.
     */
    fun updateHostBubble(uid: Long, bubble: MsgBubbleInfo?) {
        host?.let {
            if (uid == it.id) {
                it.msgBubbleInfo = bubble
            }
        }
    }

    /**
     * A null value removes the key, so the extras map never stores nulls.
     */
    fun putExtra(key: String, value: Any?) {
        value?.let {
            extImp[key] = it
        } ?: extImp.remove(key)
    }

    /**
     * Each 0 flag int yields null; hasFriendInRoom is rebuilt from a flag and then a 1/0 int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readInt(),
        parcel.readParcelable(RoomJson::class.java.classLoader),
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else RoomType.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else RoomTheme.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else mutableListOf<MemberJson>().apply {
            // The count written before the elements sets how many are read back.
            repeat(parcel.readInt()) {
                add(parcel.readParcelable(RoomJson::class.java.classLoader)!!)
            }
        },
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(RoomJson::class.java.classLoader),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ZYGameInfo.CREATOR.createFromParcel(parcel)
    )

    /**
     * This write order is the parcel format: a new field needs a matching read at the same
     * position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        parcel.writeLong(mid)
        parcel.writeLong(ct)
        parcel.writeLong(ut)
        parcel.writeString(title)
        parcel.writeLong(cover)
        if (coverNight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(coverNight!!)
        }
        parcel.writeInt(memberCnt)
        // writeParcelable records null itself, so host and mark carry no separate flag.
        parcel.writeParcelable(host, flags)
        parcel.writeString(notice)
        parcel.writeInt(roomTypeId)
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            type!!.writeToParcel(parcel, flags)
        }
        parcel.writeInt(rooThemeId)
        if (theme == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            theme!!.writeToParcel(parcel, flags)
        }
        if (members == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(members!!.size)
            members!!.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        parcel.writeString(roomDesc)
        parcel.writeLong(bgImg)
        parcel.writeInt(upMicModel)
        parcel.writeInt(liveOn)
        parcel.writeInt(template)
        parcel.writeInt(cpSwitch)
        parcel.writeParcelable(mark, flags)
        // Three states are kept: flag 0 for null, else flag 1 then 1 for true or 0 for false.
        if (hasFriendInRoom == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasFriendInRoom!!) 1 else 0)
        }
        if (playingGame == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            playingGame!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because only roomId is hashed and compared, a refreshed copy of a room matches the older one
     * in sets and maps even when the other fields differ.
     */
    override fun hashCode(): Int {
        return roomId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is RoomJson && roomId == other.roomId
    }

    companion object CREATOR : Parcelable.Creator<RoomJson> {
        override fun createFromParcel(parcel: Parcel) = RoomJson(parcel)
        override fun newArray(size: Int) = arrayOfNulls<RoomJson?>(size)
    }

    /**
     * Shows only the id and title, not the full field list.
     */
    override fun toString(): String {
        return "id $roomId, name $title"
    }
}
