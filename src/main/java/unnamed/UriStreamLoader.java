/*
 * Plugs Uri-to-InputStream loading into a ModelLoader setup. The factory builds a loader,
 * handles() accepts only Uris that ThumbnailUtil.isMediaStoreUri approves, and buildLoadData pairs
 * an ObjectKey of the Uri with a fetcher from UriFetcherFactory.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class UriStreamLoader implements ModelLoader<Uri, InputStream>
{
    public final Context appContext;

    public UriStreamLoader(Context context)
    {
        // Keeping the application context means the loader does not hold on to whatever
        // shorter-lived context was passed in.
        appContext = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri uri, int i, int j, DecodeOptions decodeOptions)
    {
        // Returns null when ThumbnailUtil.isSizeValid rejects the requested width i and height j.
        return ThumbnailUtil.isSizeValid(i, j)
                ? new LoadData<>(new ObjectKey(uri), UriFetcherFactory.create(appContext, uri))
                : null;
    }

    @Override
    public boolean handles(Uri uri)
    {
        return ThumbnailUtil.isMediaStoreUri(uri);
    }

    public static class UriStreamLoaderFactory implements ModelLoaderFactory<Uri, InputStream>
    {
        public final Context context;

        public UriStreamLoaderFactory(Context context)
        {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory)
        {
            // Each call builds a new loader, and multiFactory is not used.
            return new UriStreamLoader(this.context);
        }

        @Override
        public void teardown()
        { }
    }
}
