package com.live.voicebar.provider

import androidx.annotation.Keep
import unnamed.AppContextProvider
import unnamed.NativeLibraryLinker
import unnamed.NativeLibraryLoader

@Keep
class NativeReLinkerLoader : NativeLibraryLoader {
    /**
     * Loads the named library through the linker with the application context.
     */
    override fun load(name: String) {
        NativeLibraryLinker.loadLibrary(AppContextProvider.getContext(), name)
    }
}
