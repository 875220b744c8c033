/*
 * Key made of an API object, its options and a tag, with value equality over all three and a hash
 * computed once in the constructor, so it can serve as a map or set key.
 */
package unnamed;

public final class ApiKey<O extends com.google.android.gms.common.api.a.d> {
    public final com.google.android.gms.common.api.a api;
    public final com.google.android.gms.common.api.a.d options;
    public final String tag;
    public final int hash;

    public ApiKey(com.google.android.gms.common.api.a api, com.google.android.gms.common.api.a.d options, String tag) {
        this.api = api;
        this.options = options;
        this.tag = tag;
        // Caching the hash is consistent because the fields are final and equals compares the same
        // three values the hash is built from.
        this.hash = ObjectUtils.hash(this.api, this.options, this.tag);
    }

    public static <O extends com.google.android.gms.common.api.a.d> ApiKey<O> create(com.google.android.gms.common.api.a<O> api, O options, String tag) {
        return new ApiKey<>(api, options, tag);
    }

    public final String getApiName() {
        return this.api.b();
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        // instanceof ignores the type parameter, so keys with different O are compared by their
        // field values alone.
        if (!(other instanceof ApiKey)) {
            return false;
        }
        ApiKey<?> other1 = (ApiKey<?>) other;
        return ObjectUtils.equal(this.api, other1.api) && ObjectUtils.equal(this.options, other1.options) && ObjectUtils.equal(this.tag, other1.tag);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
