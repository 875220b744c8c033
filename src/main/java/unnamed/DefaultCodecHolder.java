/*
 * Message builder whose base class is built from CodecFactory's default instance.
 */
package unnamed;

public final class DefaultCodecHolder extends AbstractMessageBuilder implements MessageAccessor {

    public DefaultCodecHolder(MessageRegistry registry) {
        super(CodecFactory.getDefaultInstance());
    }
}
