package com.live.voicebar.storage.dao

/** One row of the frodoKV table: a key and its value's bytes. */
class FrodoKV(val kvKey: String, val kvValue: ByteArray?)
