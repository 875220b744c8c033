/*
 * Callable that returns the active network as a NetworkInfoWrapper. It returns null when
 * AppContextHolder holds no Context, when there is no ConnectivityManager or active network, or
 * when any exception occurs during the lookup.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.Callable;

public class NetworkInfoCallable implements Callable<Object> {

    public NetworkInfoWrapper getNetworkInfo() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            NetworkInfoWrapper networkInfo = null;
            // Every exception in the lookup is swallowed, leaving networkInfo null, so a failed
            // lookup and having no active network look the same to callers.
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        networkInfo = new NetworkInfoWrapper(activeNetworkInfo);
                    }
                }
            } catch (Exception e) {
                // ignored, no network info is returned
            }

            return networkInfo;

        }
        return null;
    }

    /**
     * Lets the lookup run through an executor or Future; the result is the wrapper or null, typed
     * as Object.
     */
    @Override
    public Object call() {
        return getNetworkInfo();
    }
}
