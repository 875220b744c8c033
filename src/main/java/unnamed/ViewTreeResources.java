/*
 * Declares a single compile-time int constant and holds no other members.
 */
package unnamed;

public final class ViewTreeResources {
  public static final int view_tree_view_model_store_owner = 2131298697;
}
