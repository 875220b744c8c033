/*
 * Holds one int constant, assigned once in the static initializer.
 */
package unnamed;

public final class VectorDrawableIds {
    public static final int abc_vector_test;

    static {
        abc_vector_test = 2131165357;
    }
}
