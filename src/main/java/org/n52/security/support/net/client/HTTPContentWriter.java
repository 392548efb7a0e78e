package org.n52.security.support.net.client;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * encodes the body of a http request.
 */
public interface HTTPContentWriter {

    /**
     * charset names the body encoding, e.g. "UTF-8"; the tests pass an empty header map.
     */
    void write(String charset, Map<String, Iterable<String>> header, OutputStream outstream) throws IOException;

    void dispose();
}
