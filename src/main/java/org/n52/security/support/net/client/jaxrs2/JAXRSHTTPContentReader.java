/*
 * Adapts a JAX-RS MessageBodyReader to HTTPContentReader. The class, generic type and media type
 * are fixed at construction and passed to readFrom, together with the response headers, each time
 * a raw response stream is decoded.
 */
package org.n52.security.support.net.client.jaxrs2;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.MessageBodyReader;

import org.n52.security.support.net.client.HTTPContentReader;
import org.n52.security.support.net.client.HTTPResponse;

/**
 *
 * decorator class for jax-rs 2.0 MessageBodyReader wrapping
 *
 *
 */
public class JAXRSHTTPContentReader<T> implements HTTPContentReader<T> {

    private final Class<T> m_type;
    private final Type m_genericType;
    private final MediaType m_mediaType;
    private final MessageBodyReader<T> m_reader;

    public JAXRSHTTPContentReader(Class<T> type, Type genericType, MediaType mediaType, MessageBodyReader<T> reader) {
        m_type = type;
        m_genericType = genericType;
        m_mediaType = mediaType;
        m_reader = reader;
    }

    @Override
    public T readRawResponse(HTTPResponse<?> response, InputStream rawStream) throws Exception {
        Map<String, Iterable<String>> header = response.getHeader();
        // Annotations are null. The headers are wrapped in the read-only adapter, so a reader that
        // tries to change them gets UnsupportedOperationException.
        return m_reader.readFrom(m_type, m_genericType, null, m_mediaType, new MultiValuedMapAdapter<String>(header), rawStream);
    }

    @Override
    public boolean isDisposingResponseStream() {
        // True only when the requested type is exactly InputStream.class, the case where the
        // decoded result is the stream itself; subclasses do not count.
        return InputStream.class == m_type;
    }
}
