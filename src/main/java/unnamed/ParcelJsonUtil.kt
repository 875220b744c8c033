/*
 * Writes a JSONObject into a Parcel as its string form and reads it back; a null or empty string
 * reads back as an empty object, and the two calls must sit at the same position in the parcel's
 * field order.
 */
package unnamed

import android.os.Parcel
import org.json.JSONObject

object ParcelJsonUtil {

    fun readJson(parcel: Parcel): JSONObject {
        return parcel.readString().run {
            if (isNullOrEmpty()) {
                JSONObject()
            } else {
                JSONObject(this)
            }
        };
    }


    fun JSONObject.writeJson(parcel: Parcel, flags: Int) {
        parcel.writeString(toString());
    }
}
