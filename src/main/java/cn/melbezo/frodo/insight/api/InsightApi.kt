/*
 * Sends diagnostic data (network and smart-video lists, crashes, log info) and creates log tasks
 * by POSTing JSON to paths under FrodoInsight.hostUrl through one shared Ktor client. Every
 * payload goes through serializeJson, which writes did, and mid and oaid when customData holds
 * them, into the caller's JSONObject before turning it into text. encodeBody then puts that text
 * through BodyCodec and marks it gzip when the current area is BiTea. The list reporters wrap the
 * device JSON around the list and take that same encoded path.
 */
package cn.melbezo.frodo.insight.api

import android.util.Log
import cn.melbezo.frodo.insight.FrodoInsight
import cn.melbezo.frodo.insight.InsightArea
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpPlainText
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.client.utils.buildHeaders
import io.ktor.http.headersOf
import java.net.Proxy
import org.json.JSONArray
import org.json.JSONObject
import unnamed.BodyCodec

internal object InsightApi {

  @JvmField
  val ktorHttpClient = HttpClient(Android) {
    install(HttpPlainText){
      register(Charsets.UTF_8)
    }
    install(Logging) {
      logger = object : Logger {
        override fun log(message: String) {
          FrodoInsight.logger.log("Insight", message)
        }
      }
      level = LogLevel.INFO
    }
    install(DefaultRequest) {
      header(HttpHeaders.Accept, ContentType.Any)
      header(HttpHeaders.UserAgent, "ktor/client insight/1.6.3-canary-kt-1.6.21")
    }
    install(ContentEncoding) {
      // Gzip gets the higher quality value, so it is listed as the preferred encoding in
      // Accept-Encoding.
      gzip(1.0F)
      deflate(0.9F)
    }

    install(ResponseObserver) {
      // The built headers are not used
      buildHeaders {
        headersOf(HttpHeaders.Accept, ContentType.Application.Json.toString())
      }
      onResponse { response ->
        FrodoInsight.logger.log("Insight", "HTTP status:${response.status.value}")
      }
    }

    engine {
      // Values are in milliseconds, so both timeouts are 15 seconds.
      connectTimeout = 15 * 1000
      socketTimeout = 15 * 1000
      threadsCount = 1
      pipelining = true
      // Read only when the client is built, so setting FrodoInsight.proxy later has no effect on
      // this client.
      proxy = FrodoInsight.proxy ?: Proxy.NO_PROXY
    }
  }


  internal suspend fun reportNetworkList(list: JSONArray) {
    val json = FrodoInsight.device.toJson()
    // The list is stored under "list" next to the device fields, in the same top-level object.
    json.put("list", list)
    reportNetwork(json)
  }


  internal suspend fun reportSmartVideoList(list: JSONArray) {
    val json = FrodoInsight.device.toJson()
    json.put("list", list)
    reportSmartVideo(json)
  }

  internal suspend fun reportCrash(json: JSONObject) =
    ktorHttpClient.post("${FrodoInsight.hostUrl}/appcrash/report") {
      encodeBody(this, json)
    }

  // 创建Task
  suspend fun createTask(params: JSONObject): String {
    try {
      val response = ktorHttpClient.post("${FrodoInsight.hostUrl}/applog/create_task") {
        // Logs params before serializeJson adds did, mid and oaid to it.
        FrodoInsight.logger.log("Insight", params.toString())
        setBody(serializeJson(params))
      }
      if (response.status == HttpStatusCode.OK) {
        val body = response.bodyAsText()
        val data =  JSONObject(body)
        Log.d("Insight", body)
        return data.getJSONObject("data").getString("task_id")
      }
    } catch (e: Throwable) {
      e.printStackTrace()
    }
    return ""
  }

  /**
   * Unlike the other reporters, always sends plain JSON text, whatever the area.
   */
  internal suspend fun reportLogInfo(json: JSONObject) =
    ktorHttpClient.post("${FrodoInsight.hostUrl}/applog/report_log_info") {
      setBody(serializeJson(json))
    }


  internal suspend fun reportNetwork(json: JSONObject) =
    ktorHttpClient.post("${FrodoInsight.hostUrl}/network/report") {
      encodeBody(this, json)
    }


  internal suspend fun reportSmartVideo(json: JSONObject) =
    ktorHttpClient.post("${FrodoInsight.hostUrl}/smartvideo/report") {
      encodeBody(this, json)
    }

  fun encodeBody(httpRequestBuilder: HttpRequestBuilder, json: JSONObject) {
    val raw = serializeJson(json)
    if (FrodoInsight.currentArea == InsightArea.BiTea) {
      val encoded = BodyCodec.encode(raw)
      httpRequestBuilder.setBody(encoded)
      // Tells the server to decode the BodyCodec output; other areas send the raw text with no
      // such header.
      httpRequestBuilder.headers.append(HttpHeaders.ContentEncoding, "gzip")
    } else {
      httpRequestBuilder.setBody(raw)
    }
  }

  // Adds mid, did and oaid from the common params before serializing
  fun serializeJson(json: JSONObject): String {
    if (FrodoInsight.customData.has("UserId")) {
      val userId = FrodoInsight.customData.get("UserId")
      // Falls back to 0, so a UserId of "42" gives mid 42, while "abc" or an Int value still puts
      // mid 0.
      var mid = 0L
      if (userId is Long) {
        mid = userId
      } else if (userId is String) {
        try {
          mid = userId.toLong()
        } catch (e: Throwable) {
          e.printStackTrace()
        }
      }
      json.put("mid", mid)
    }
    json.put("did", FrodoInsight.did)
    if (FrodoInsight.customData.has("Oaid")) {
      json.put("oaid", FrodoInsight.customData.get("Oaid"))
    }
    return json.toString()
  }
}
