/*
 * Runtime-retained Moshi qualifier annotation for classes and fields.
 */
package com.live.voicebar.api.moshi

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD)
annotation class AdaptedBy
