/*
 * Holds one app update entry, read from JSON by a Moshi-generated adapter that maps wire keys such
 * as package, url and url_64 onto these property names. It is also Parcelable, so it can be passed
 * between Android components. isUpdatable depends on isAlertForce plus the text fields.
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.live.voicebar.update.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdateVersionInfo(
    /** 更新内容 **/
    @Json(name = "desc")
    var desc: String? = "",

    @Json(name = "id")
    var id: String? = null,

    /** apk的包名 **/
    @Json(name = "package")
    var pkgName: String? = null,

    @Json(name = "url")
    var apkURL: String? = null,

    @Json(name = "url_64")
    var apk64URL: String? = null,

    /** 版本号 **/
    @Json(name = "version")
    var versionName: String? = null,

    @Json(name = "version_type")
    var versionType: String? = null,

    /** 提示类型，alertforce 为强制更新 */
    @Json(name = "notification_type")
    var notificationType: String? = null,

    @Json(name = "dt")
    var dt: String? = null,

    @Json(name = "ct")
    var ct: Long = 0,

    @Json(name = "valid")
    var valid: Int = 0
) : Parcelable {

    fun isUpdatable(): Boolean {
        // Returns true only when notificationType is exactly alertforce and both versionName and
        // desc are neither null nor empty; a forced entry with an empty desc, for example, yields
        // false.
        return isAlertForce() && !versionName.isNullOrEmpty() && !desc.isNullOrEmpty()
    }

    fun isAlertForce(): Boolean {
        // The literal is on the left of a case-sensitive comparison, so a null notificationType
        // simply gives false.
        return "alertforce" == notificationType
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the wire format: the nine strings in constructor order, then ct as a long
     * and valid as an int. UpdateVersionInfoWrap also calls this directly for each list element.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(desc)
        out.writeString(id)
        out.writeString(pkgName)
        out.writeString(apkURL)
        out.writeString(apk64URL)
        out.writeString(versionName)
        out.writeString(versionType)
        out.writeString(notificationType)
        out.writeString(dt)
        out.writeLong(ct)
        out.writeInt(valid)
    }

    companion object CREATOR : Parcelable.Creator<UpdateVersionInfo> {
        /**
         * Reads fields back in exactly the order writeToParcel wrote them. Reordering one side
         * without the other would shift every later value, and null strings come back as null.
         */
        override fun createFromParcel(parcel: Parcel): UpdateVersionInfo {
            val desc = parcel.readString()
            val id = parcel.readString()
            val pkgName = parcel.readString()
            val apkURL = parcel.readString()
            val apk64URL = parcel.readString()
            val versionName = parcel.readString()
            val versionType = parcel.readString()
            val notificationType = parcel.readString()
            val dt = parcel.readString()
            val ct = parcel.readLong()
            val valid = parcel.readInt()
            return UpdateVersionInfo(
                desc,
                id,
                pkgName,
                apkURL,
                apk64URL,
                versionName,
                versionType,
                notificationType,
                dt,
                ct,
                valid
            )
        }

        override fun newArray(size: Int): Array<UpdateVersionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
