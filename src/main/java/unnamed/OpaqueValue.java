package unnamed;

/**
 * Instances cannot serve as hash keys or in equality checks.
 */
public final class OpaqueValue {
    // Equality and hashing are unsupported; both always throw NullPointerException.
    @Override
    public final boolean equals(Object o) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
