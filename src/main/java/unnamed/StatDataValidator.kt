/*
 * Validates a stat JSON record. It requires a non-empty log_id of at most 128 characters. Every
 * key except td_did must be at most 128 characters and carry a value of an accepted type, and
 * string values may be at most 10240 characters. Any exception thrown while validating is logged
 * and rethrown as an AnalyticException that carries the data.
 */
package unnamed

import android.text.TextUtils
import com.live.voicebar.analytics.test.AnalyticException
import com.live.voicebar.initializer.logger
import org.json.JSONObject

internal class StatDataValidator : DataValidator<JSONObject?>() {
    fun checkKey(key: String) {
        if (key.length > 128) {
            fail("Stat data'key is too long!key:$key")
        }
    }

    fun checkValue(value: Any?) {
        if (isString(value)) {
            // The string length is checked before the type check.
            if ((value as String).length > 10240) {
                fail("Stat data'value is too long!value:$value")
            }
        }
        if (!isValidType(value)) {
            fail("Stat data'value type is illegal! value:$value")
        }
    }

    override fun validate(data: JSONObject?) {
        try {
            if (data == null) {
                fail("Stat data is null")
            }
            // If data is still null here, this assertion throws, and the catch below wraps it.
            data!!

            // optString gives an empty string for a missing log_id, so absence is caught by the
            // emptiness check.
            val logId = data.optString("log_id")
            if (TextUtils.isEmpty(logId)) {
                fail("Stat log_id:$logId is illegal")
            }
            if (logId.length > 128) {
                fail("Stat log_id length is illegal,over 128 digits")
            }

            val keys = data.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // td_did is exempt in any letter case, while log_id itself still goes through the
                // key and value checks.
                if ("td_did".equals(key, ignoreCase = true)) continue

                checkKey(key)
                checkValue(data.opt(key))
            }
        } catch (e: Exception) {
            // Exceptions from fail, the assertion and JSON access all end up here and are wrapped
            // into one AnalyticException with the data in its message.
            val msg = "DataTest failed!!! data:$data  exception:$e"
            logger.d("Stat-DataTest", msg)
            throw AnalyticException(msg)
        }
    }

    companion object
}
