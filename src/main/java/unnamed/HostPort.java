/*
 * Splits "host:port" strings into a host and a port, falling back to a default port, and turns
 * them into InetSocketAddress values. toString omits the port when it is not positive.
 */
package unnamed;

import java.net.InetSocketAddress;

public final class HostPort {
    public String host;
    public int port;

    public HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static HostPort parse(String address, int defaultPort) {
        // Uses the last colon, so "a:b:8080" gives host "a:b" and port 8080.
        int colon = address.lastIndexOf(":");
        if (colon != -1) {
            String host = address.substring(0, colon);
            try {
                int portNumber = Integer.parseInt(address.substring(colon + 1));
                // A zero or negative port is ignored, yet the host is still cut at the colon:
                // "db:0" with default 5432 gives host "db" and port 5432.
                if (portNumber > 0) {
                    defaultPort = portNumber;
                }
            } catch (NumberFormatException e) {
                // an invalid port keeps the default one
            }
            address = host;
        }
        return new HostPort(address, defaultPort);
    }

    public static InetSocketAddress toInetSocketAddress(String address, int defaultPort) {
        HostPort hostPort = parse(address, defaultPort);
        return new InetSocketAddress(hostPort.getHost(), hostPort.getPort());
    }

    public int getPort() {
        return this.port;
    }

    public String getHost() {
        return this.host;
    }

    @Override
    public String toString() {
        if (this.port > 0) {
            return this.host + ":" + this.port;
        }
        return this.host;
    }
}
