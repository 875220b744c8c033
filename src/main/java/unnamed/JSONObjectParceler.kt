package unnamed

import android.os.Parcel
import org.json.JSONObject

/** Writes a JSONObject into a parcel as its JSON text and reads it back. */
object JSONObjectParceler {

    fun write(json: JSONObject, parcel: Parcel, flags: Int) {
        parcel.writeString(json.toString())
    }

    fun create(parcel: Parcel): JSONObject = JSONObject(parcel.readString()!!)
}
