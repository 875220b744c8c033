/*
 * Creates typefaces through a platform-specific implementation chosen once by SDK level. Typefaces
 * loaded from resources are cached under a string key built from package, path, cookie, resource
 * id and style. loadFontFamily sends provider entries to a named system font or a font request and
 * sends file entries to the implementation, reporting to an optional callback. createFromResources
 * and loadFontFamily put only non-null results in the cache, which getFromCache reads with the
 * same five arguments.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

public class TypefaceCompat {
    public static final SimpleLruCache<String, Typeface> typefaceCache;

    public static TypefaceImpl IMPLEMENTATION;

    static {
        // The checks run from the newest level down, so the first match wins: API 29 and up, then
        // 28, then 26 and 27, then 24 and 25 only if the API 24 implementation reports support.
        // Every other level falls back to the legacy implementation.
        if (Build.VERSION.SDK_INT >= 29) {
            IMPLEMENTATION = new TypefaceImplApi29();
        } else if (Build.VERSION.SDK_INT >= 28) {
            IMPLEMENTATION = new TypefaceImplApi28();
        } else if (Build.VERSION.SDK_INT >= 26) {
            IMPLEMENTATION = new TypefaceImplApi26();
        } else if (Build.VERSION.SDK_INT >= 24 && TypefaceImplApi24.isSupported()) {
            IMPLEMENTATION = new TypefaceImplApi24();
        } else {
            IMPLEMENTATION = new TypefaceImplLegacy();
        }

        typefaceCache = new SimpleLruCache<>(16);
    }

    /**
     * Creates a typeface from the given base typeface and style.
     *
     * @param context a non-null {@link Context}
     * @param base    A base {@link Typeface} to be used
     * @param style   The desired style of the typeface
     * @return The {@link Typeface} for the given base typeface and style.
     */
    public static Typeface createTypeface(Context context, Typeface base, int style) {
        // context is only checked for null; the platform call builds the typeface without it.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        return Typeface.create(base, style);
    }

    public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequests.FontInfo[] fonts, int style) {
        return IMPLEMENTATION.createFromFontInfo(context, cancellationSignal, fonts, style);
    }

    /**
     * Loads a typeface from a font family entry and caches it.
     */
    public static Typeface loadFontFamily(Context context, FontFamilyParser.FamilyEntry familyEntry, Resources resources, int resourceId, String path, int cookieId, int style, ResourcesHelper.FontCallback fontCallback, Handler handler, boolean isRequestFromLayout) {
        Typeface typeface;
        if (familyEntry instanceof FontFamilyParser.ProviderEntry) {
            FontFamilyParser.ProviderEntry providerEntry = (FontFamilyParser.ProviderEntry) familyEntry;
            // A named system font skips the request: the callback is told of success, and the
            // typeface is returned without being cached.
            Typeface cachedTypeface = findSystemTypeface(providerEntry.getSystemFontFamilyName());
            if (cachedTypeface != null) {
                if (fontCallback != null) {
                    fontCallback.notifySuccess(cachedTypeface, handler);
                }

                return cachedTypeface;
            }

            // A request from a layout blocks only when the entry's fetch strategy is 0 and uses
            // the entry's timeout. Any other request blocks only when no callback is given and
            // passes -1. For example, a non-layout request with a callback runs non-blocking with
            // timeout -1.
            boolean isBlockingFetch = isRequestFromLayout ? (providerEntry.getFetchStrategy() == 0) : (fontCallback == null);
            int timeoutMs = isRequestFromLayout ? providerEntry.getTimeout() : -1;
            typeface = FontRequests.requestFont(
                    context,
                    providerEntry.getRequest(),
                    style,
                    isBlockingFetch,
                    timeoutMs,
                    ResourcesHelper.FontCallback.getHandler(handler),
                    new CallbackAdapter(fontCallback)
            );
        } else {
            // Any entry that is not a provider entry must be a FamilyFilesEntry, or this cast
            // throws ClassCastException. A null result is reported to the callback as failure code
            // -3.
            typeface = IMPLEMENTATION.createFromFamilyFiles(context, (FontFamilyParser.FamilyFilesEntry) familyEntry, resources, style);
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.notifySuccess(typeface, handler);
                } else {
                    fontCallback.notifyFailure(-3, handler);
                }
            }
        }

        // Results from both branches are cached, except null results and the early-returned system
        // font.
        if (typeface != null) {
            typefaceCache.put(createCacheKey(resources, resourceId, path, cookieId, style), typeface);
        }

        return typeface;
    }

    public static Typeface createFromResources(Context context, Resources resources, int resourceId, String path, int cookieId, int style) {
        // No callback is involved here: when the implementation returns null, the caller gets null
        // and nothing is cached.
        Typeface typeface = IMPLEMENTATION.createFromResourceFile(context, resources, resourceId, path, style);
        if (typeface != null) {
            String key = createCacheKey(resources, resourceId, path, cookieId, style);
            typefaceCache.put(key, typeface);
        }

        return typeface;
    }

    /**
     * Forwards font request results to a ResourcesHelper callback and drops both kinds of result
     * when that callback is null.
     */
    public static class CallbackAdapter extends FontRequests.FontRequestCallback {
        public ResourcesHelper.FontCallback callback;

        public CallbackAdapter(ResourcesHelper.FontCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onTypefaceRequestFailed(int reason) {
            if (callback != null) {
                callback.onFontRetrievalFailed(reason);
            }
        }

        @Override
        public void onTypefaceRetrieved(Typeface typeface) {
            if (callback != null) {
                callback.onFontRetrieved(typeface);
            }
        }
    }

    public static String createCacheKey(Resources resources, int resourceId, String path, int cookieId, int style) {
        // For example, package pkg, path res/font/a.ttf, cookie 2, id 100 and style 1 give
        // "pkg-res/font/a.ttf-2-100-1". A null path appears as "null", and an unknown resource id
        // makes getResourcePackageName throw.
        StringBuilder sb = new StringBuilder(resources.getResourcePackageName(resourceId));
        sb.append('-').append(path).append('-').append(cookieId).append('-').append(resourceId).append('-').append(style);
        return sb.toString();
    }

    public static Typeface getFromCache(Resources resources, int resourceId, String path, int cookieId, int style) {
        // Finds a typeface only when all five arguments match those used when it was stored.
        return typefaceCache.get(createCacheKey(resources, resourceId, path, cookieId, style));
    }

    public static Typeface findSystemTypeface(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }

        Typeface namedTypeface = Typeface.create(name, Typeface.NORMAL);
        Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

        // A result equal to the default normal typeface is treated as not found, so null is
        // returned and loadFontFamily goes on to request the font.
        if (namedTypeface != null && !namedTypeface.equals(defaultTypeface)) {
            return namedTypeface;
        }
        return null;
    }
}
