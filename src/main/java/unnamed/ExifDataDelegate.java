/*
 * Lets an ExifSource stand where an ExifSourceListener is expected; nothing is cached, so each
 * call reflects the wrapped source at that moment, and getDelegate exposes it.
 */
package unnamed;

import androidx.camera.core.impl.utils.ExifData;

/**
 * Passes the ExifSourceListener calls on to a wrapped ExifSource; the order is always 0.
 */
public final class ExifDataDelegate implements ExifSourceListener {

  public final ExifSource delegate;

  public ExifDataDelegate(ExifSource delegate) {
    this.delegate = delegate;
  }

  @Override
  public void apply(ExifData.Builder builder) {
    delegate.apply(builder);
  }

  @Override
  public int getOrder() {
    return 0;
  }

  @Override
  public long getTimestamp() {
    return delegate.getTimestamp();
  }

  @Override
  public CaptureConfig getConfig() {
    return delegate.getConfig();
  }

  public ExifSource getDelegate() {
    return delegate;
  }
}
