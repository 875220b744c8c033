/*
 * Loads a native library by name with System.loadLibrary; NativeLibraryLoader uses it as its
 * fallback.
 */
package com.live.voicebar.initializer

import unnamed.LibraryLoaderService

class SystemLibraryLoader : LibraryLoaderService {

    override fun load(name: String) {
        System.loadLibrary(name)
    }
}
