package com.mitalin.ktx

/**
 * XORs each char of [text] with the char of [key] at the same index; [key] must be at least as long
 * as [text]. The same call with the same key turns the result back into [text].
 */
fun crypt(text: String, key: String): String =
    String(CharArray(text.length) { (text[it].code xor key[it].code).toChar() })
