package unnamed;

/**
 * 空holder
 * Has no members and carries no state.
 */
public final class EmptyHolder {
}
