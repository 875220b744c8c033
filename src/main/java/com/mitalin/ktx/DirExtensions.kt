package com.mitalin.ktx

import com.live.voicebar.storage.Storage
import java.io.File

/** Makes [dir] a directory, as [Storage.ensureDirectory] does: a plain file in its place goes first. */
fun ensureDir(dir: File) {
    Storage.ensureDirectory(dir)
}
