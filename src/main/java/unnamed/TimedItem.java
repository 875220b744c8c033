/*
 * Plain mutable record of a named item with a label, URL, code, and start and end times. The
 * strings default to empty and the times to zero. Its getters and setters only read and write the
 * public fields, so a setter given null stores null over the empty default.
 */
package unnamed;

public class TimedItem {

    public String name = "";

    public String label = "";

    public String url = "";

    public String code = "";

    public long startTime = 0L;

    public long endTime = 0L;

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

}
