package unnamed

import org.json.JSONArray
import org.json.JSONObject

/** Reads beans and bean lists out of org.json values with the app's Moshi; null where nothing parses. */
object JsonBeanParser {
    fun <T> parseBean(json: JSONObject?, clazz: Class<T>): T? = JsonUtils.parse(json, clazz)

    fun <T> parseList(array: JSONArray?, clazz: Class<T>): List<T>? {
        if (array == null) return null
        val list = ArrayList<T>(array.length())
        for (i in 0 until array.length()) {
            val item = array.opt(i)
            val bean = if (item is JSONObject) JsonUtils.parse(item, clazz) else JsonUtils.parse(item?.toString(), clazz)
            if (bean != null) list.add(bean)
        }
        return list
    }
}
