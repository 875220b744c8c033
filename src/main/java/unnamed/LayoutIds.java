/*
 * Holds one int constant, set in a static block, so callers read it at run time rather than
 * inlining it.
 */
package unnamed;

public final class LayoutIds {

    public static final int srl_classics_footer;

    static {
        srl_classics_footer = 2131493322;
    }
}
