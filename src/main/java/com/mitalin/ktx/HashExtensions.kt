package com.mitalin.ktx

/** The text's one-way hash (MD5, lowercase hex), as passwords are stored and sent. */
fun String.hash(): String = md5()
