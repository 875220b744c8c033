/*
 * Mutable pair of path and host strings, both null until set, exposed through plain getters and
 * setters.
 */
package unnamed;

public class UrlParts {
    public String path;

    public String host;

    public String getPath() {
        return path;
    }

    public String getHost() {
        return host;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
