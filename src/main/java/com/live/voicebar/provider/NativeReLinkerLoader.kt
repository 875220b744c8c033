/*
 * Loads native libraries by name through ReLinker, using the app context, for callers of
 * NativeLibraryLoader.
 */
package com.live.voicebar.provider

import androidx.annotation.Keep
import com.getkeepsafe.relinker.ReLinker
import unnamed.AppContextProvider
import unnamed.NativeLibraryLoader

@Keep
class NativeReLinkerLoader : NativeLibraryLoader {
    override fun load(name: String) {
        ReLinker.loadLibrary(AppContextProvider.getContext(), name)
    }
}
