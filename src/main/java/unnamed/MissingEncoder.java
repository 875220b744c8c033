/*
 * Fallback encoder whose encode always throws EncodingException with the value's canonical class
 * name, which String.valueOf turns into "null" for anonymous or local classes.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

public final class MissingEncoder implements Encoder {
    public static final MissingEncoder INSTANCE = new MissingEncoder();

    @Override
    public final void encode(Object value, Object context) {
        DataEncoder dataEncoder = (DataEncoder) context;
        Encoder encoder = Encoders.defaultFallback;
        throw new EncodingException("Couldn't find encoder for type "
                .concat(String.valueOf(value.getClass().getCanonicalName())));
    }
}
