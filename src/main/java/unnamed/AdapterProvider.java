/*
 * Returns a ValueAdapter typed to whichever class is passed in.
 */
package unnamed;

public interface AdapterProvider {
  <T> ValueAdapter<T> getAdapter(Class<T> type);
}
