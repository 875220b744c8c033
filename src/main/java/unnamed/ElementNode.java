/*
 * Linked node carrying a nullable tag, value and next node; its constructor ignores the marker
 * argument.
 */
package unnamed;

import javax.annotation.CheckForNull;

public class ElementNode {
    @CheckForNull
    public String tag;
    @CheckForNull
    public Object value;
    @CheckForNull
    public ElementNode next;

    public ElementNode(AccessMarker marker) {
    }
}
