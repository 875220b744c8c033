package unnamed

import android.content.Context
import android.content.SharedPreferences

/** Small values kept across launches, in one preferences file of the app. */
object KeyValueStore {
    private val prefs: SharedPreferences
        get() = AppContextProvider.get().getSharedPreferences("key_value_store", Context.MODE_PRIVATE)

    @JvmStatic fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default
    @JvmStatic fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    @JvmStatic fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)
    @JvmStatic fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    @JvmStatic fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)
    @JvmStatic fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /** Stores a string, number or boolean under its own type; any other value as its text. */
    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
