/*
 * Converter that returns its input cast to byte[]; non-array input throws ClassCastException.
 */
package unnamed;

public final class ByteArrayMapper implements Converter {

    public static final ByteArrayMapper INSTANCE = new ByteArrayMapper();

    @Override
    public final Object apply(Object bytes) {
        return (byte[]) bytes;
    }
}
