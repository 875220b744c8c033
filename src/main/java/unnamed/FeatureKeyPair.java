/*
 * Immutable value pairing an ApiKey with a Feature; equality, hashing and printing all use both
 * fields, so two pairs with equal key and feature behave as one in maps and sets.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class FeatureKeyPair {
  public final ApiKey key;
  public final Feature feature;

  public final boolean equals(Object obj) {
    if (obj != null && (obj instanceof FeatureKeyPair)) {
      FeatureKeyPair other = (FeatureKeyPair) obj;
      if (ObjectUtils.equal(key, other.key) && ObjectUtils.equal(feature, other.feature)) {
        return true;
      }
    }
    return false;
  }

  public final int hashCode() {
    return ObjectUtils.hashCode(key, feature);
  }

  public final String toString() {
    return ObjectUtils.toStringHelper(this).add("key", key).add("feature", feature).toString();
  }

  /**
   * The marker argument is ignored; only the key and feature are stored.
   */
  public FeatureKeyPair(ApiKey apiKey, Feature feature, AccessMarker marker) {
    key = apiKey;
    this.feature = feature;
  }

  public static ApiKey getKey(FeatureKeyPair pair) {
    return pair.key;
  }

  public static Feature getFeature(FeatureKeyPair pair) {
    return pair.feature;
  }

}
