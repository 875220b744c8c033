/*
 * Interface pairing a name string with an extras byte array.
 */
package unnamed;

public interface NamedExtras {
    String getName();

    byte[] getExtras();
}
