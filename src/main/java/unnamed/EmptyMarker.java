package unnamed;

/**
 * Has no members.
 * A final class with no members, used only as a type.
 */
public final class EmptyMarker {}
