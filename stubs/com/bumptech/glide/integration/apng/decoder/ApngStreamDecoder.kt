// Stand-in for Glide's APNG integration, which no registry here serves: takes PNG streams that hold an animation (acTL chunk) and keeps their default image.
package com.bumptech.glide.integration.apng.decoder

import android.graphics.BitmapFactory
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import java.io.DataInputStream
import java.io.EOFException
import java.io.InputStream

class ApngStreamDecoder : ResourceDecoder<InputStream, Apng> {

    override fun handles(source: InputStream, options: Options): Boolean =
        try {
            hasAnimation(DataInputStream(source))
        } catch (e: EOFException) {
            false
        }

    private fun hasAnimation(input: DataInputStream): Boolean {
        val signature = ByteArray(8)
        input.readFully(signature)
        if (!signature.contentEquals(PNG_SIGNATURE)) return false
        // Chunks: length, type, data, CRC. An APNG names its animation (acTL) before the first image data.
        while (true) {
            val length = input.readInt()
            val type = ByteArray(4).also { input.readFully(it) }.toString(Charsets.US_ASCII)
            if (type == "acTL") return true
            if (type == "IDAT" || type == "IEND" || length < 0) return false
            var left = length + 4
            while (left > 0) {
                val skipped = input.skipBytes(left)
                if (skipped > 0) left -= skipped else input.readByte().also { left-- }
            }
        }
    }

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<Apng> {
        val data = source.readBytes()
        return SimpleResource(Apng(data, BitmapFactory.decodeByteArray(data, 0, data.size)))
    }

    private companion object {
        val PNG_SIGNATURE = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)
    }
}
