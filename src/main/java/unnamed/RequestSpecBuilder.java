/*
 * Fluent builder whose setters return this for chaining; build hands the builder itself to
 * RequestSpec, and the static headerOf, detailsOf and idOf read back its fields.
 */
package unnamed;

public final class RequestSpecBuilder {
    public RequestDetails details;
    public RequestHeader header;
    public Integer id;

    public final RequestSpecBuilder setMaskedId(Integer maskedId) {
        // Clearing the sign bit keeps the id non-negative: -1 becomes 2147483647 and
        // Integer.MIN_VALUE becomes 0; a null argument throws on unboxing.
        this.id = maskedId.intValue() & Integer.MAX_VALUE;
        return this;
    }

    public static RequestHeader headerOf(RequestSpecBuilder builder) {
        return builder.header;
    }

    public static RequestDetails detailsOf(RequestSpecBuilder builder) {
        return builder.details;
    }

    public static Integer idOf(RequestSpecBuilder builder) {
        return builder.id;
    }

    public final RequestSpecBuilder setHeader(RequestHeader header) {
        this.header = header;
        return this;
    }

    public final RequestSpec build() {
        return new RequestSpec(this, null);
    }

    public final RequestSpecBuilder setDetails(RequestDetails details) {
        this.details = details;
        return this;
    }
}
