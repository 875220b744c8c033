/*
 * Turns the next frame of a FrameDecoder into a bitmap result tied to the given pool, ignoring the
 * requested width, height and options.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapResourceDecoder implements ResourceDecoder<FrameDecoder, Bitmap> {

  public final BitmapPool bitmapPool;

  public BitmapResourceDecoder(BitmapPool bitmapPool) {
    //初始化bitmapPool
    this.bitmapPool = bitmapPool;
  }


  @Override
  public boolean handles(FrameDecoder source, DecodeOptions options) {
    // No check on source or options is made, so this decoder accepts every input.
    return true;
  }

  @Override
  public DecodeResult<Bitmap> decode(
      FrameDecoder source, int width, int height,
      DecodeOptions options) {
    return BitmapResource.obtain(source.getNextFrame(), bitmapPool);
  }
}
