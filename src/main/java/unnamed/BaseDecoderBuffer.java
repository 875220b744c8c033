package unnamed;

/**
 * 解码器缓冲区的基类。
 */
public abstract class BaseDecoderBuffer extends BaseBuffer {

  /**
   * The time of the buffer, in microseconds.
   */
  public long timeUs;

  /**
   * The number of skipped output buffers.
   */
  public int skippedOutputBufferCount;

  /**
   * Structure for receiving processed {@link BaseDecoderBuffer}.
   */
  public interface OutputListener<S extends BaseDecoderBuffer> {
    /** Called with a buffer. */
    void onBufferReady(S buffer);
  }

  /**
   * Releases the buffer.
   */
  public abstract void release();
}
