/*
 * Plain holder pairing work input data with a tag string.
 */
package unnamed;

public class WorkRequestSpec {
    public androidx.work.b inputData;
    public String tag;
}
