package unnamed;

import java.net.InetSocketAddress;

public final class HostPort {
    public String host;
    public int port;

    public HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Splits at the last colon, so "host:8080" gives port 8080. A port that is non-numeric or not
     * above zero keeps defaultPort. Without a colon, the whole string is the host.
     */
    public static HostPort parse(String str, int defaultPort) {
        int lastIndexOf = str.lastIndexOf(":");
        if (lastIndexOf != -1) {
            String host = str.substring(0, lastIndexOf);
            try {
                int parseInt = Integer.parseInt(str.substring(lastIndexOf + 1));
                if (parseInt > 0) {
                    defaultPort = parseInt;
                }
            } catch (NumberFormatException e) {
                // an invalid port keeps the default one
            }
            str = host;
        }
        return new HostPort(str, defaultPort);
    }

    public static InetSocketAddress toInetSocketAddress(String str, int defaultPort) {
        HostPort parse = parse(str, defaultPort);
        return new InetSocketAddress(parse.getHost(), parse.getPort());
    }

    public int getPort() {
        return this.port;
    }

    public String getHost() {
        return this.host;
    }

    /**
     * A port of zero or below is left out.
     */
    @Override
    public String toString() {
        if (this.port > 0) {
            return this.host + ":" + this.port;
        }
        return this.host;
    }
}
