package org.n52.security.support.net.client;

import java.io.InputStream;

/**
 * decodes the raw body of a http response into an object of type T.
 */
public interface HTTPContentReader<T> {

    /**
     * the caller keeps ownership of rawStream and closes it, unless isDisposingResponseStream
     * returns true.
     */
    T readRawResponse(HTTPResponse<?> response, InputStream rawStream) throws Exception;

    /**
     * @return true if the reader takes over the response stream, so it must not be closed by the caller
     */
    boolean isDisposingResponseStream();
}
