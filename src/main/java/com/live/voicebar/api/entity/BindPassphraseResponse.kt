/*
 * Holds two optional dialog descriptions read from the JSON keys registered and unregistered, and
 * copies them to and from a Parcel by hand. writeToParcel and the creator share one layout: for
 * each field in turn, a presence flag, then the DialogInfo body only when the flag is 1.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindPassphraseResponse(
    @Json(name = "registered") val loggedIn: DialogInfo? = null,
    @Json(name = "unregistered") val unLogin: DialogInfo? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * loggedIn must go first; changing this order without changing the creator would make each
     * field read the other's bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (loggedIn == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            loggedIn.writeToParcel(dest, flags)
        }
        if (unLogin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            unLogin.writeToParcel(dest, flags)
        }
    }

    private class BindPassphraseResponseCreator : Parcelable.Creator<BindPassphraseResponse> {
        override fun createFromParcel(parcel: Parcel): BindPassphraseResponse {
            // Each flag is read before its body, so a null first field uses up only one int and
            // the second read starts right after it.
            val loggedIn: DialogInfo? = if (parcel.readInt() == 0) null else parcelableCreator<DialogInfo>().createFromParcel(parcel)
            val unLogin: DialogInfo? = if (parcel.readInt() == 0) null else parcelableCreator<DialogInfo>().createFromParcel(parcel)
            return BindPassphraseResponse(loggedIn = loggedIn, unLogin = unLogin)
        }

        override fun newArray(size: Int): Array<BindPassphraseResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BindPassphraseResponse> = BindPassphraseResponseCreator()
    }
}
