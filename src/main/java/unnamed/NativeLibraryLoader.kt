package unnamed

import android.content.Context
import androidx.framework.exception.ServiceNotFoundException

/** Loads a native library by its short name. */
interface NativeLibraryLoader {
    fun load(name: String)

    companion object {
        /** Uses the registered loader service, else System.loadLibrary. */
        fun loadLibrary(context: Context, name: String) {
            try {
                ServiceLocator.getService(NativeLibraryLoader::class.java).load(name)
            } catch (e: ServiceNotFoundException) {
                System.loadLibrary(name)
            }
        }
    }
}
