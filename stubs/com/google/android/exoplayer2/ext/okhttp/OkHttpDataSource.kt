// Stand-in for ExoPlayer's extension-okhttp, which no registry here serves: an HTTP DataSource over an OkHttp Call.Factory.
package com.google.android.exoplayer2.ext.okhttp

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class OkHttpDataSource(private val callFactory: Call.Factory) : BaseDataSource(true) {

    class Factory(private val callFactory: Call.Factory) : DataSource.Factory {
        override fun createDataSource(): DataSource = OkHttpDataSource(callFactory)
    }

    private var dataSpec: DataSpec? = null
    private var response: Response? = null
    private var stream: InputStream? = null
    private var bytesLeft = C.LENGTH_UNSET.toLong()

    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        transferInitializing(dataSpec)
        // Unlike ExoPlayer's OkHttpDataSource, no Accept-Encoding: identity header is sent when
        // the DataSpec lacks FLAG_ALLOW_GZIP, and no user agent or default request properties are
        // added.
        val builder = Request.Builder().url(dataSpec.uri.toString())
        dataSpec.httpRequestHeaders.forEach { (name, value) -> builder.header(name, value) }
        if (dataSpec.position != 0L || dataSpec.length != C.LENGTH_UNSET.toLong()) {
            val end = if (dataSpec.length == C.LENGTH_UNSET.toLong()) "" else (dataSpec.position + dataSpec.length - 1).toString()
            builder.header("Range", "bytes=${dataSpec.position}-$end")
        }
        builder.method(dataSpec.httpMethodString, dataSpec.httpBody?.toRequestBody())
        val response = try {
            callFactory.newCall(builder.build()).execute()
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN)
        }
        this.response = response
        // Every unsuccessful code throws here; ExoPlayer's OkHttpDataSource instead treats a 416
        // whose Content-Range size equals the asked position as an empty read.
        if (!response.isSuccessful) {
            val body = response.body?.bytes() ?: ByteArray(0)
            response.close()
            throw HttpDataSource.InvalidResponseCodeException(response.code, response.message, null, response.headers.toMultimap(), dataSpec, body)
        }
        val input = response.body!!.byteStream()
        // A server that ignores Range answers 200 with the whole body: skip to the asked position.
        if (response.code == 200 && dataSpec.position > 0) {
            var skip = dataSpec.position
            while (skip > 0) {
                val n = input.skip(skip)
                if (n <= 0) {
                    if (input.read() < 0) throw HttpDataSource.HttpDataSourceException(dataSpec, PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE, HttpDataSource.HttpDataSourceException.TYPE_OPEN)
                    skip--
                } else skip -= n
            }
        }
        stream = input
        val contentLength = response.body!!.contentLength()
        bytesLeft = when {
            dataSpec.length != C.LENGTH_UNSET.toLong() -> dataSpec.length
            contentLength < 0 -> C.LENGTH_UNSET.toLong()
            response.code == 200 -> contentLength - dataSpec.position
            else -> contentLength
        }
        transferStarted(dataSpec)
        return bytesLeft
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bytesLeft == 0L) return C.RESULT_END_OF_INPUT
        val toRead = if (bytesLeft == C.LENGTH_UNSET.toLong()) length else minOf(length.toLong(), bytesLeft).toInt()
        val n = try {
            stream!!.read(buffer, offset, toRead)
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException.createForIOException(e, dataSpec!!, HttpDataSource.HttpDataSourceException.TYPE_READ)
        }
        if (n < 0) return C.RESULT_END_OF_INPUT
        if (bytesLeft != C.LENGTH_UNSET.toLong()) bytesLeft -= n
        bytesTransferred(n)
        return n
    }

    override fun getUri(): Uri? = response?.request?.url?.toString()?.let(Uri::parse)

    override fun getResponseHeaders(): Map<String, List<String>> = response?.headers?.toMultimap() ?: emptyMap()

    override fun close() {
        val opened = stream != null
        stream = null
        response?.close()
        response = null
        if (opened) transferEnded()
    }
}
