/*
 * Holds a list of GoldenDog entries and a total_tomorrow count. It is read from JSON with defaults
 * for absent keys, and carried across Android parcels by a hand-written writeToParcel and a
 * matching creator.
 */
package com.live.voicebar.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
data class GoldenDogPredictWrapper(
    @Json(name = "list")
    val list: List<GoldenDog>? = emptyList(),
    @Json(name = "total_tomorrow")
    val totalTomorrow: Long? = 0,
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Each nullable value is preceded
     * by an int flag, where 0 means null.
     */
    class PredictWrapperParcelCreator : Parcelable.Creator<GoldenDogPredictWrapper> {
        override fun createFromParcel(parcel: Parcel): GoldenDogPredictWrapper = GoldenDogPredictWrapper(
            list = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // size comes from the parcel. For example, a written list of two yields the ints 1
                // and 2, followed by two GoldenDog records.
                ArrayList<GoldenDog>(size).apply {
                    repeat(size) { add(GoldenDog.CREATOR.createFromParcel(parcel)) }
                }
            } else {
                null
            },
            totalTomorrow = if (parcel.readInt() != 0) parcel.readLong() else null,
        )

        override fun newArray(size: Int): Array<GoldenDogPredictWrapper?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(list.size)
            list.forEach { it.writeToParcel(out, flags) }
        }
        if (totalTomorrow == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(totalTomorrow)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how the Android parcel framework
         * finds the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GoldenDogPredictWrapper> = PredictWrapperParcelCreator()
    }
}
