package cn.melbezo.frodo.insight.entity

import android.content.Context
import android.os.Build
import cn.melbezo.frodo.insight.FrodoInsight
import java.util.Locale
import org.json.JSONObject
import unnamed.AppInfoHelper

/** The device and app facts sent at the top level of every insight report. */
data class DeviceInfo(
    val appId: String,
    val packageName: String,
    val appVersion: String,
    val versionCode: Long,
    val brand: String,
    val model: String,
    val osVersion: String,
    val sdkInt: Int,
    val abi: String,
    val locale: String,
) {
    fun toJson(): JSONObject = JSONObject()
        .put("app_id", appId)
        .put("package", packageName)
        .put("app_ver", appVersion)
        .put("app_code", versionCode)
        .put("brand", brand)
        .put("model", model)
        .put("os_ver", osVersion)
        .put("sdk_int", sdkInt)
        .put("abi", abi)
        .put("locale", locale)

    companion object {
        fun from(context: Context): DeviceInfo {
            val version = runCatching { AppInfoHelper.appVersion(context) }.getOrDefault("" to 0L)
            return DeviceInfo(
                appId = runCatching { FrodoInsight.currentAppId }.getOrDefault(""),
                packageName = context.packageName,
                appVersion = version.first,
                versionCode = version.second,
                brand = Build.BRAND ?: "",
                model = Build.MODEL ?: "",
                osVersion = Build.VERSION.RELEASE ?: "",
                sdkInt = Build.VERSION.SDK_INT,
                abi = Build.SUPPORTED_ABIS.firstOrNull() ?: "",
                locale = Locale.getDefault().toString(),
            )
        }

        fun fromJson(text: String): DeviceInfo {
            val json = JSONObject(text)
            return DeviceInfo(
                json.optString("app_id"), json.optString("package"), json.optString("app_ver"),
                json.optLong("app_code"), json.optString("brand"), json.optString("model"),
                json.optString("os_ver"), json.optInt("sdk_int"), json.optString("abi"), json.optString("locale"),
            )
        }
    }
}
