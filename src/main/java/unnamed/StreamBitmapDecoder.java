/*
 * Exposes a Downsampler as an InputStream-to-Bitmap resource decoder. Both handles and decode pass
 * their arguments straight through, so results and exceptions all come from the Downsampler.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
  public final Downsampler downsampler;

  public StreamBitmapDecoder(Downsampler downsampler) {
    this.downsampler = downsampler;
  }

  @Override
  public boolean handles(InputStream source, DecodeOptions options) throws IOException {
    return downsampler.handles(source, options);
  }

  @Override
  public ImageRef<Bitmap> decode(InputStream source, int width, int height, DecodeOptions options) throws IOException {
    return downsampler.decode(source, width, height, options);
  }
}
