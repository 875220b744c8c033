package com.mitalin.ktx

import java.io.File

/** Deletes this file, or this directory with all it holds; true when it is gone. */
fun File.deleteFile(): Boolean = if (isDirectory) deleteRecursively() else delete() || !exists()

/** Deletes file, or the directory with all it holds; true when it is gone. */
@JvmName("deleteFileAt")
fun deleteFile(file: File): Boolean = file.deleteFile()

/** Deletes this file or directory tree; true when it is gone. */
fun File.removeFile(): Boolean = deleteFile()

fun deleteRecursive(file: File): Boolean = file.deleteFile()

/** Deletes file with all it holds, or throws when something of it stays. */
@Throws(java.io.IOException::class)
fun deleteTree(file: File) {
    if (!file.deleteFile()) throw java.io.IOException("can't delete $file")
}

/** Empties dir, keeping the directory itself. */
fun clearDir(dir: File) {
    dir.listFiles()?.forEach { it.deleteFile() }
}

/** Keeps the keep most recently changed entries of this directory and deletes the others. */
fun File.trimDir(keep: Int) {
    val entries = listFiles() ?: return
    entries.sortedByDescending { it.lastModified() }.drop(keep).forEach { it.deleteFile() }
}

fun File.hasChildren(): Boolean = isDirectory && !list().isNullOrEmpty()

/** Copies this file over dest. */
fun File.copyFile(dest: File): File = copyTo(dest, overwrite = true)

/** The hex MD5 of this file's bytes. */
fun File.fileMd5(): String = md5()

/** The app's directory name in its external files (or its internal files when there are none). */
fun externalFilesDir(context: android.content.Context, name: String): File =
    context.getExternalFilesDir(name) ?: File(context.filesDir, name)

/** The shared storage directory name (a standard one such as Downloads, or one of the app's). */
@Suppress("DEPRECATION")
fun getDirectory(context: android.content.Context, name: String): File =
    android.os.Environment.getExternalStoragePublicDirectory(name) ?: File(context.filesDir, name)

/** The sub directory of the shared storage directory type. */
fun getSubDirectory(context: android.content.Context, type: String, name: String): File =
    File(getDirectory(context, type), name)
