package org.n52.security.support.net.client;

import java.util.Map;

/**
 * http response as handed in by the http client.
 */
public interface HTTPResponse<T> {

    /**
     * each header name maps to all of its values, e.g. "Accept" to "a/b" and "c/d".
     */
    Map<String, Iterable<String>> getHeader();
}
