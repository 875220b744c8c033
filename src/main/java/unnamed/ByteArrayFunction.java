/*
 * Shared stateless transformer; apply casts its input to byte[], so other non-null types throw
 * ClassCastException.
 */
package unnamed;

/** Passes byte arrays through unchanged. */
public final class ByteArrayFunction implements Transformer {
  public static final ByteArrayFunction INSTANCE = new ByteArrayFunction();

  @Override
  public final Object apply(Object from) {
    return (byte[]) from;
  }


}
