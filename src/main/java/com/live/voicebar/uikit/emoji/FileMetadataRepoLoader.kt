/*
 * Supplies EmojiCompat with emoji metadata read from a font file given at construction. load
 * starts a coroutine on a new main-thread scope, and loadAsync switches to the IO dispatcher to
 * check the file and build a Typeface and a MetadataRepo from it. The result is reported through
 * onLoaded, and any problem is reported through onFailed.
 */
package com.live.voicebar.uikit.emoji

import android.graphics.Typeface
import android.util.Log
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileMetadataRepoLoader(private val font: File) : EmojiCompat.MetadataRepoLoader {


    override fun load(
        loaderCallback: EmojiCompat.MetadataRepoLoaderCallback
    ) {
        // Returns at once; the callback is invoked later from an IO-dispatcher thread, not from
        // the caller's thread.
        MainScope().launch {
            loadAsync(font, loaderCallback)
        }
    }

    private suspend fun loadAsync(font: File, loaderCallback: EmojiCompat.MetadataRepoLoaderCallback) {
        withContext(Dispatchers.IO) {
            // A missing or unreadable file is reported as FileNotFoundException without trying to
            // open it.
            if (!font.exists() || !font.canRead()) {
                val exception = FileNotFoundException(font.path)
                Log.w("FrodoEmojiCompat", "Could not load font file", exception)
                loaderCallback.onFailed(exception)
            } else {
                try {
                    // The same file feeds both the Typeface and the metadata stream; use closes
                    // the stream only after onLoaded returns.
                    FileInputStream(font).use { fis ->
                        val metadataRepo: MetadataRepo = MetadataRepo.create(
                            Typeface.createFromFile(font),
                            fis
                        )
                        loaderCallback.onLoaded(metadataRepo)
                    }
                } catch (exception: Exception) {
                    // Any exception from opening or parsing the font, or thrown by onLoaded
                    // itself, ends up here and is passed to onFailed.
                    Log.e("FrodoEmojiCompat", "Could not load font file", exception)
                    loaderCallback.onFailed(exception)
                }
            }
        }
    }
}
