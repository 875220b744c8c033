/*
 * Contract for a named handler that writes a response for a request, given a map of string lists.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface RequestHandler {
    String getName();

    void handle(HttpRequest2 httpRequest, HttpRequest2.HttpResponse httpResponse, Map<String, List<String>> map) throws IOException;
}
