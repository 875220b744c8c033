package unnamed;

import vendor.core.core.core.core.message.ByteBlock;
import vendor.core.core.core.core.message.MessageBase;

/**
 * A {@link MessageBase} built on a {@link ByteBlock} of size 20.
 */
public class FixedSizeMessage extends MessageBase {

  /**
   * Create a new {@link FixedSizeMessage}.
   */
  public FixedSizeMessage() {
    super(new ByteBlock(20));
  }
}
