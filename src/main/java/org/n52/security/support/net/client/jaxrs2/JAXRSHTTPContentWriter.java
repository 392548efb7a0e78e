/*
 * Adapts a JAX-RS MessageBodyWriter to HTTPContentWriter. The content object and its type
 * information are held from construction and serialized to the given output stream when write is
 * called. dispose clears every field, so write has to be called before dispose.
 */
package org.n52.security.support.net.client.jaxrs2;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.MessageBodyWriter;

import org.n52.security.support.net.client.HTTPContentWriter;

/**
 *
 * decorator for jax-rs 2.0 message body writer wrapping
 *
 *
 */
public class JAXRSHTTPContentWriter<T> implements HTTPContentWriter {

    private T m_content;
    private MessageBodyWriter<T> m_writer;
    private Class<T> m_type;
    private Type m_genericType;
    private MediaType m_mediaType;

    public JAXRSHTTPContentWriter(T content, Class<T> type, Type genericType, MediaType mediaType, MessageBodyWriter<T> writer) {
        m_content = content;
        m_type = type;
        m_genericType = genericType;
        m_mediaType = mediaType;
        m_writer = writer;
    }

    @Override
    public void write(String charset, Map<String, Iterable<String>> header, OutputStream outstream) throws IOException {
        // The header map is wrapped in the adapter, whose mutating methods all throw
        // UnsupportedOperationException. A writer that tries to add headers fails there, and it
        // sees only the headers already present.
        m_writer.writeTo(m_content, m_type, m_genericType, null, m_mediaType, new MultiValuedMapAdapter<Object>(header), outstream);
    }

    @Override
    public void dispose() {
        // Dropping the references lets the content and writer be garbage collected even while this
        // wrapper is still reachable.
        m_content = null;
        m_genericType = null;
        m_writer = null;
        m_mediaType = null;
        m_type = null;
    }
}
