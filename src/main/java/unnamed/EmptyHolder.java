package unnamed;

/**
 * Has no members and carries no state.
 */
public final class EmptyHolder {
}
