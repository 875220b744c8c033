/*
 * Single-method interface that builds a CacheComponent from a CacheKeySource.
 */
package unnamed;

public interface Factory {
    CacheComponent create(CacheKeySource cacheKeyFactory);
}
