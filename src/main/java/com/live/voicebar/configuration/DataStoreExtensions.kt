/*
 * Writes one typed value into a Preferences DataStore on the IO dispatcher, and picks the key type
 * from the value's runtime class.
 */
package com.live.voicebar.configuration

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DataStore<Preferences>.setValue(key: String, value: Any?) {
    withContext(Dispatchers.IO) {
        // An empty key writes nothing and returns quietly.
        val curKey = if (key.isEmpty()) {
            null
        } else {
            // 值类型不受支持时，强转失败并抛出异常
            when {
                // For example, the value 5 gets an int key and "a" gets a string key; a Set gets a
                // string-set key whatever its elements are.
                value is Int -> intPreferencesKey(key)
                value is Double -> doublePreferencesKey(key)
                value is String -> stringPreferencesKey(key)
                value is Boolean -> booleanPreferencesKey(key)
                value is Float -> floatPreferencesKey(key)
                value is Long -> longPreferencesKey(key)
                value is Set<*> -> stringSetPreferencesKey(key)
                else -> null
            } as Preferences.Key<Any?>
        }
        // This exits early only for an empty key, because a null key from the when has already
        // thrown at the cast.
        curKey ?: return@withContext
        // DataStore's edit applies the change as one atomic read-modify-write of the file.
        this@setValue.edit {
            it.set(curKey, value)
        }
    }
}
