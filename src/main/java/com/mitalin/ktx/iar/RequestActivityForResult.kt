/*
 * Wraps an Intent and an optional options Bundle as a Parcelable Request that launches an activity
 * for a result through a Fragment, so the request itself can be stored in and rebuilt from a
 * Parcel.
 */
package com.mitalin.ktx.iar

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment

/**
 * Sub-class for Activity#startActivityForResult
 */
class RequestActivityForResult(
    /**
     * Intent as you would pass to @see Activity#startActivityForResult(Intent, int, Bundle)
     */
    val intent: Intent,

    /**
     * Options as you would pass to @see Activity#startActivityForResult(Intent, int, Bundle)
     */
    val options: Bundle?
) : Request {

    override fun startForResult(fragment: Fragment, requestCode: Int) {
        fragment.startActivityForResult(intent, requestCode, options)
    }

    /**
     * The intent is written first and the options second, and the Parcel constructor must read
     * them in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intent, flags)
        dest.writeParcelable(options, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeToParcel always stores the non-null intent, so the !! fails only if this parcel slot
     * holds null.
     */
    private constructor(parcel: Parcel) :
            this(
                parcel.readParcelable(Intent::class.java.classLoader)!!,
                parcel.readParcelable(Bundle::class.java.classLoader)
            )

    companion object {

        // @JvmField exposes CREATOR as a static field, which is where Android looks for a
        // Parcelable's creator.
        @JvmField
        val CREATOR: Parcelable.Creator<RequestActivityForResult> =
            object : Parcelable.Creator<RequestActivityForResult> {
                override fun createFromParcel(parcel: Parcel): RequestActivityForResult {
                    return RequestActivityForResult(parcel)
                }

                override fun newArray(size: Int): Array<RequestActivityForResult?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
