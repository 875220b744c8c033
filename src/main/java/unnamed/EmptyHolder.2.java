package unnamed;

/**
 * 空holder
 */
public final class EmptyHolder {
}
