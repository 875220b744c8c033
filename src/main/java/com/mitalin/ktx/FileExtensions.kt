package com.mitalin.ktx

import java.io.File

/** Deletes this file, or this directory with all it holds; true when it is gone. */
fun File.deleteFile(): Boolean = if (isDirectory) deleteRecursively() else delete() || !exists()
