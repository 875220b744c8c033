package unnamed

import android.content.Context
import com.opensource.svgaplayer.SVGAParser

/** Fetches an SVGA animation by URL (into the cache, once) and parses it; failures go to onError. */
object SvgaLoader {
    @JvmStatic
    fun load(context: Context, url: String?, callback: SVGAParser.ParseCompletion) {
        AsyncLoader.load(url, { path -> SVGAParser(context).decodeFromFile(path, callback) }, { callback.onError() })
    }
}
