/*
 * Mutable holder for one string that starts empty rather than null.
 */
package unnamed;

public class TextHolder {

    public String text = "";
}
