package com.live.voicebar.api.moshi

import com.squareup.moshi.JsonQualifier

/**
 * 用于特别标注某些字段的类型应该是ID而不是int，string等
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IdQualifier
