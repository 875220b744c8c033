/*
 * Abstract holder of public long start and end values.
 */
package unnamed;

public abstract class TimeSpan {
    public long start;
    public long end;
}
