/*
 * Resolves a MediaStore content Uri to the local File it refers to, as a Glide model loader.
 * Factory creates the loader; the loader accepts only URIs that MediaStoreUtil recognises and
 * wraps each in a fetcher keyed by the Uri; the fetcher queries the content resolver for the file
 * path and reports the File or a failure through the callback.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileNotFoundException;

public final class MediaStoreFileLoader implements ModelLoader<Uri, File> {

    public final Context context;

    public MediaStoreFileLoader(Context context) {
        this.context = context;
    }

    @Override
    public LoadData<File> buildLoadData(Uri uri, int width, int height, DecodeOptions options) {
        // The key is built from the Uri alone, and width, height and options are not used.
        return new LoadData<>(new ObjectKey(uri), new MediaStoreFileFetcher(context, uri));
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isMediaStoreUri(uri);
    }

    public static class MediaStoreFileFetcher implements DataFetcher<File> {

        public static final String[] PROJECTION = new String[] {"_data"};
        public final Context context;
        public final Uri uri;

        public MediaStoreFileFetcher(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public Class<File> getDataClass() {
            return File.class;
        }

        @Override
        public void cleanup() {}

        @Override
        public void cancel() {}

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super File> callback) {
            Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
            String filePath = null;
            try {
                // A null cursor or one with no rows leaves filePath null, which is reported as a
                // failure below; getColumnIndexOrThrow throws if the provider has no _data column,
                // and the finally block still closes the cursor.
                if (cursor != null && cursor.moveToFirst()) {
                    filePath = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0]));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // isEmpty covers both null and an empty path, so an empty string is never turned into
            // a File.
            if (TextUtils.isEmpty(filePath)) {
                callback.onLoadFailed(
                        new FileNotFoundException("Failed to find file path for: " + uri));
            } else {
                callback.onDataReady(new File(filePath));
            }
        }
    }

    public static final class Factory implements ModelLoaderFactory<Uri, File> {

        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, File> build(MultiModelLoaderFactory multiFactory) {
            return new MediaStoreFileLoader(context);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
