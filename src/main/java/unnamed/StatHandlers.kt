package unnamed

import com.live.voicebar.analytics.test.AnalyticException
import com.live.voicebar.initializer.logger
import org.json.JSONArray
import org.json.JSONObject

/** Checks one part of a stat event before it is reported; a failed check throws. */
abstract class StatHandler<T> {
    @Throws(AnalyticException::class)
    abstract fun handle(value: T)
}

/** Base of the stat checks: [fail] throws an [AnalyticException] with the message. */
abstract class DataValidator<T> : StatHandler<T>() {

    @Throws(AnalyticException::class)
    abstract fun validate(data: T)

    override fun handle(value: T) = validate(value)

    fun fail(msg: String): Nothing = throw AnalyticException(msg)

    fun isString(value: Any?): Boolean = value is String

    /** Values a stat's data object may hold: JSON primitives, objects and arrays. */
    fun isValidType(value: Any?): Boolean =
        value == null || value == JSONObject.NULL || value is String || value is Number ||
            value is Boolean || value is JSONObject || value is JSONArray
}

/** The action (a stat's type) must be set. */
class ActionStatHandler : DataValidator<String?>() {
    override fun validate(data: String?) {
        if (data.isNullOrEmpty()) fail("Stat action is empty")
    }
}

/** The extra string is optional; when given it must be a JSON object. */
class ExtraStatHandler : DataValidator<String?>() {
    override fun validate(data: String?) {
        if (data.isNullOrEmpty()) return
        try {
            JSONObject(data)
        } catch (e: Exception) {
            fail("Stat extra:$data is not a json object")
        }
    }
}

/** The data object goes through [StatDataValidator]. */
class DataStatHandler : StatHandler<JSONObject?>() {
    override fun handle(value: JSONObject?) = StatDataValidator().validate(value)
}

/** Logs each reported stat event. */
object StatLogger {
    fun log(action: String, oType: String, fromInfo: String?, data: JSONObject) {
        logger.d("StatLogger", "action:$action otype:$oType from:$fromInfo data:$data")
    }
}
