/*
 * Holds one statistics event so it can be passed between components as a Parcelable or turned into
 * a JSON string. writeToParcel and createFromParcel must keep the same field order: type, stype,
 * data through JSONObjectParceler, dur, fromPage, curPage, fromInfo, logId, srcReportSrc.
 */
package com.live.voicebar.analytics

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import unnamed.JSONObjectParceler

class StatHolder(
    var type: String?,
    var stype: String?,
    var `data`: JSONObject,
    var dur: Long,
    var fromPage: String?,
    var curPage: String?,
    var fromInfo: String?,
    var logId: String?,
    var srcReportSrc: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(stype)
        JSONObjectParceler.write(`data`, out, flags)
        out.writeLong(dur)
        out.writeString(fromPage)
        out.writeString(curPage)
        out.writeString(fromInfo)
        out.writeString(logId)
        out.writeString(srcReportSrc)
    }

    /**
     * Optional fields are written only when set: fromInfo under "source", dur only when positive,
     * and pages only when non-empty. A null type or stype leaves its key out, and logId and
     * srcReportSrc are never included. A JSONException returns an error string instead of
     * throwing.
     */
    fun toJson(): String {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", type)
            jsonObject.put("stype", stype)
            if (!fromInfo.isNullOrEmpty()) {
                jsonObject.put("source", fromInfo)
            }
            if (dur > 0) {
                jsonObject.put("dur", dur)
            }
            if (!curPage.isNullOrEmpty()) {
                jsonObject.put("cur_page", curPage)
            }
            if (!fromPage.isNullOrEmpty()) {
                jsonObject.put("from_page", fromPage)
            }
            jsonObject.put("data", `data`)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return "ERROR!!JSONException" + e.message
        }
    }

    companion object CREATOR : Parcelable.Creator<StatHolder> {
        override fun createFromParcel(parcel: Parcel): StatHolder {
            // Arguments are read in the written order; Kotlin evaluates them left to right, which
            // keeps each read aligned with its field in the parcel.
            return StatHolder(
                parcel.readString(), parcel.readString(),
                parcel.run { JSONObjectParceler.create(this) }, parcel.readLong(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StatHolder?> {
            return arrayOfNulls(size)
        }
    }

}
