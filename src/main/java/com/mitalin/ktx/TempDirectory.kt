package com.mitalin.ktx

import android.content.Context
import java.io.File

/** The app's scratch folder for files made on the way (compressed uploads and the like). */
fun Context.tempDirectory(): File = File(cacheDir, "temp").apply { mkdirs() }
