// Stand-in for Glide's APNG integration, which no registry here serves: an APNG file's bytes with its default image (the frames are not played).
package com.bumptech.glide.integration.apng.decoder

import android.graphics.Bitmap

class Apng(val data: ByteArray, val defaultImage: Bitmap?)
