/*
 * Glide decoder that reads an InputStream fully into memory and passes the bytes to a
 * ByteBuffer-based WebP decoder; it accepts only animated WebP input.
 */
package unnamed;

import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class WebpStreamDecoder implements ResourceDecoder<InputStream, WebpDrawable> {
    /**
     * Memory-only option, false by default; setting it true makes handles reject every stream.
     */
    public static final Option<Boolean> DISABLE_ANIMATION = Option.memory("com.bumptech.glide.integration.webp.decoder.StreamWebpDecoder.DisableAnimation", false);
    public final ArrayPool byteArrayPool;
    public final ResourceDecoder<ByteBuffer, WebpDrawable> webpDecoder;

    public WebpStreamDecoder(ResourceDecoder<ByteBuffer, WebpDrawable> webpDecoder2, ArrayPool byteArrayPool2) {
        this.webpDecoder = webpDecoder2;
        this.byteArrayPool = byteArrayPool2;
    }

    @Override
    public Resource<WebpDrawable> decode(InputStream source, int width, int height, Options options) throws IOException {
        // The whole stream is buffered, so memory use grows with the image size. A null read
        // yields a null resource without calling the delegate.
        byte[] data = StreamUtils.readBytes(source);
        if (data == null) {
            return null;
        }
        return this.webpDecoder.decode(ByteBuffer.wrap(data), width, height, options);
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        if (options.get(DISABLE_ANIMATION).booleanValue()) {
            return false;
        }
        // byteArrayPool goes to the header parser, and only animated WebP types return true.
        return WebpHeaderParser.isAnimatedWebpType(WebpHeaderParser.getType(source, this.byteArrayPool));
    }
}
