/*
 * Stores typed values as byte arrays under string keys. put encodes the value and asks readBytes
 * whether the key already holds bytes. It then writes a FrodoKV row through update or insert.
 * Implementations supply the four storage calls.
 */
package com.live.voicebar.storage.dao

import java.nio.ByteBuffer
import com.live.voicebar.storage.dao.FrodoKV
import unnamed.TextCharsets

interface FrodoKVDao {

    // Encodes a string or primitive value as bytes; any other value removes the key
    suspend fun put(key: String, value: Any?) {
        // The old bytes only choose between update and insert; their content is never read.
        val oldValue = readBytes(key)
        val exists = oldValue != null
        val bytes = when (value) {
            is String -> value.toByteArray(TextCharsets.defaultCharset)
            is Short -> ByteBuffer.allocate(2).putShort(value).array()
            is Char -> ByteBuffer.allocate(2).putChar(value).array()
            is Boolean -> ByteBuffer.allocate(2).putShort(if (value) 1 else -1).array()
            is Int -> ByteBuffer.allocate(4).putInt(value).apply { flip() }.array()
            is Long -> ByteBuffer.allocate(8).putLong(value).array()
            is Float -> ByteBuffer.allocate(4).putFloat(value).array()
            is Double -> ByteBuffer.allocate(8).putDouble(value).array()
            else -> {
                // Null and any unsupported type delete the key and return without writing.
                remove(key)
                return
            }
        }
        val frodoKV = FrodoKV(key, bytes)
        if (exists) update(frodoKV) else insert(frodoKV)
    }

    suspend fun insert(kv: FrodoKV)

    suspend fun update(kv: FrodoKV): Int

    suspend fun remove(key: String): Int

    suspend fun readBytes(key: String): ByteArray?
}
