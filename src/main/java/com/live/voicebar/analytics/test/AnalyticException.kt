/*
 * Exception holding only a message; its cause is always null.
 */
package com.live.voicebar.analytics.test

class AnalyticException public constructor(msg: String) : java.lang.Exception(msg, null)
