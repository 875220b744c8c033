/*
 * Holds app-wide helpers in one singleton: a pause flag, clearing database tables, clearing
 * Glide's disk cache and the app cache directories, copying text to the clipboard, and jumping a
 * RecyclerView to a position. The cache clearing and the flag update are suspend functions that
 * switch to Dispatchers.IO, so they must be called from a coroutine. The other helpers run on the
 * caller's thread.
 */
package com.live.voicebar

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.live.voicebar.storage.AppDatabase
import com.mitalin.ktx.clearDir
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.withContext
import unnamed.AppContextProvider
import kotlinx.coroutines.Dispatchers

object BiTea {

    var enabled = false

    private val pauseFlag = AtomicBoolean(false)
    /**
     * Only sets the flag, on the Dispatchers.IO dispatcher; nothing shown here ever resets it.
     */
    suspend fun checkPause() {
        withContext(Dispatchers.IO) {
            pauseFlag.set(true)
        }
    }

    fun clearDatabase() {
        AppDatabase.getDatabase().clearTables()
    }

    suspend fun clearCache(context: Context) {
        withContext(Dispatchers.IO) {
            // Glide's clearDiskCache must not run on the main thread, which is why this block runs
            // on Dispatchers.IO.
            Glide.get(context.applicationContext).clearDiskCache()

            // The directories come from AppContextProvider, not from the context parameter;
            // externalCacheDir can be null, and filterNotNull drops it.
            listOf(
                AppContextProvider.getContext().cacheDir,
                AppContextProvider.getContext().externalCacheDir
            ).filterNotNull().forEach {
                clearDir(it)
            }
        }
    }

    fun copyToClipboard(text: String) {
        // getSystemService returns a nullable Any, so the type check skips both null and any other
        // result.
        AppContextProvider.getContext().getSystemService(Context.CLIPBOARD_SERVICE).let {
            if (it is android.content.ClipboardManager) {
                val clip = android.content.ClipData.newPlainText("text", text)
                it.setPrimaryClip(clip)
            }
        }
    }

    /**
     * If the adapter is missing or a layout pass is running, the request is dropped without
     * scrolling. Only the LinearLayoutManager branch checks bounds: with 3 items, pos 5 stops the
     * current scroll and then returns. The other branch passes pos straight to the RecyclerView.
     */
    fun scrollTo(rv: RecyclerView, pos: Int, smooth: Boolean = false) {
        Log.e("滚动位置", "-----------pos:$pos")
        if (rv.adapter == null) {
            Log.e("滚动位置", "-----------adapter is null")
            return
        }
        if (rv.isComputingLayout()) {
            Log.e("滚动位置", "-----------isComputingLayout  return ")
            return
        }
        val lm: RecyclerView.LayoutManager? = rv.layoutManager
        if (lm is LinearLayoutManager) {
            val adapter = rv.adapter
            Log.e("滚动位置", "-----------layoutManager is LinearLayoutManager ")
            // Any running fling is stopped before the jump, even when the bounds check that
            // follows then returns.
            rv.stopScroll()
            if (pos < 0 || pos >= adapter!!.getItemCount()) return
            if (smooth) lm.smoothScrollToPosition(rv, null, pos)
            else {
                lm.scrollToPosition(pos)
                Log.e("滚动位置", "-----------call layoutManager.scrollToPosition")
            }
        } else {
            Log.e("滚动位置", "-----------layoutManager is LinearLayoutManager false")
            if (smooth) rv.smoothScrollToPosition(pos)
            else {
                rv.scrollToPosition(pos)
                Log.e("滚动位置", "-----------call recyclerView.scrollToPosition")
            }
        }
    }
}
