/*
 * Loads a native library by name through the LibraryLoaderService found in ServiceLocator, and
 * falls back to SystemLibraryLoader when none is registered.
 */
package com.live.voicebar.initializer

import androidx.framework.exception.ServiceNotFoundException
import unnamed.LibLoader
import unnamed.LibraryLoaderService
import unnamed.ServiceLocator

class NativeLibraryLoader : LibLoader {
    override fun load(name: String) {
        try {
            ServiceLocator.getService(LibraryLoaderService::class.java)
                .load(name)
        } catch (e: ServiceNotFoundException) {
            e.printStackTrace()
            // No loader service registered: load the library directly
            SystemLibraryLoader()
                .load(name)
        }
    }
}
