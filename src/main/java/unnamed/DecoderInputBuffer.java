/*
 * Reusable direct byte buffer with a timestamp: prepare stamps the time and sets the buffer's
 * window, clear resets it, and release hands it back to its owner.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DecoderInputBuffer extends BaseDecoderBuffer {

  public ByteBuffer data;

  public final BaseDecoderBuffer.Owner<DecoderInputBuffer> owner;

  public DecoderInputBuffer(BaseDecoderBuffer.Owner<DecoderInputBuffer> owner) {
    this.owner = owner;
  }

  @Override
  public void clear() {
    super.clear();
    if (data != null) {
      data.clear();
    }
  }

  public ByteBuffer prepare(long timeUs, int size) {
    this.timeUs = timeUs;
    // A buffer that is large enough is reused. For example, with capacity 4096, a size of 1000
    // keeps it with limit 1000, while a size of 8192 allocates a new one.
    if (data == null || data.capacity() < size) {
      data = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }
    data.position(0);
    data.limit(size);
    return data;
  }

  @Override
  public void release() {
    owner.releaseBuffer(this);
  }

}
