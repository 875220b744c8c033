/*
 * Reads typed values from a FlowAdapter's extras map by key.
 */
package unnamed

import androidx.recyclerview.flow.adapter.FlowAdapter

fun FlowAdapter.getIntOrDefault(key: String, defaultValue: Int): Int {
    // A missing key and a value that is not an Int both give defaultValue.
    return (extras[key] as? Int) ?: defaultValue
}

@Suppress("UNCHECKED_CAST")
fun <T> FlowAdapter.extra(key: String): T? = extras[key] as T?
