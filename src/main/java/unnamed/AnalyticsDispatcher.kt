/*
 * Reports one analytics action by creating three handler classes by reflection, passing each its
 * part of the input, then logging the whole record. Handlers are created anew on every call.
 */
package unnamed

import com.live.voicebar.analytics.StatHolder
import com.live.voicebar.analytics.test.AnalyticException

object AnalyticsDispatcher {

    @Throws(AnalyticException::class)
    private fun dispatchToHandler(key: Class<out StatHandler<*>>, value: Any?) {
        try {
            // This needs an accessible no-argument constructor. Reflection failures are printed
            // and that value is dropped, but the later handlers and the log call still run.
            val handler = key.newInstance()
            if (key.isInstance(handler)) {
                (handler as StatHandler<Any?>).handle(value)
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }

    }


    @Throws(AnalyticException::class)
    fun reportAction(action: String, oType: String, extra: String?, statData: StatHolder) {
        dispatchToHandler(ActionStatHandler::class.java, action)
        dispatchToHandler(ExtraStatHandler::class.java, extra)
        dispatchToHandler(DataStatHandler::class.java, statData.data)

        StatLogger.log(action, oType, statData.fromInfo, statData.data)
    }

}
