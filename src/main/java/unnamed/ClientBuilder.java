/*
 * Builds a ClientImpl from the given context, looper and settings, passing the options derived
 * through ClientImpl.buildOptions and both connection callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientBuilder extends com.google.android.gms.common.api.a.a_2 {

  @Override
  public final com.google.android.gms.common.api.a.f b(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      Object clientOptions,
      com.google.android.gms.common.api.c.a connectionCallbacks,
      com.google.android.gms.common.api.c.b connectionFailedListener) {
    // The cast throws ClassCastException if clientOptions is not a ClientOptions.
    ClientOptions options = (ClientOptions) clientOptions;
    return new ClientImpl(
        context,
        looper,
        true,
        clientSettings,
        ClientImpl.buildOptions(clientSettings),
        connectionCallbacks,
        connectionFailedListener);
  }
}
