/*
 * Decides whether content types can be read or written, and builds readers and writers for them,
 * by asking the message body workers of one OpenJerseyClient kept for the provider's lifetime. The
 * constructor creates that client and registers each class named in PROVIDER_CLASSES that can be
 * loaded, logging and skipping the others. Each create call turns the ContentType into a
 * MediaType, asks the workers for a matching reader or writer, and wraps it in the JAX-RS
 * decorator. A null result means there is no match, and the can methods return that answer. The
 * client looks up the workers lazily on first use.
 */
package org.n52.security.support.net.client.jaxrs2;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;

import org.glassfish.jersey.client.OpenJerseyClient;
import org.glassfish.jersey.message.MessageBodyWorkers;
import org.n52.security.support.net.client.HTTPContentReader;
import org.n52.security.support.net.client.HTTPContentWriter;
import org.n52.security.support.net.client.adapter.ContentType;
import org.n52.security.support.net.client.content.ContentProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * content provider implementation based on {@link MessageBodyWriter} and {@link MessageBodyReader} able to encode or
 * decode json and xml objects in various ways.
 */
public class JAXRSContentProvider implements ContentProvider {

    private static final Logger LOG = LoggerFactory.getLogger(JAXRSContentProvider.class);

    /**
     * Names are only read in the constructor, so a name added here affects only providers created
     * after the addition.
     */
    public static final Set<String> PROVIDER_CLASSES = new HashSet<String>();

    static {
        // default client side jax-rs providers, registered if available on the classpath

        // jackson suff is needed if json is mainly used for http requests and responses
        PROVIDER_CLASSES.add("org.codehaus.jackson.jaxrs.JsonMappingExceptionMapper");
        PROVIDER_CLASSES.add("org.codehaus.jackson.jaxrs.JsonParseExceptionMapper");
        PROVIDER_CLASSES.add("org.codehaus.jackson.jaxrs.JacksonJsonProvider");

        PROVIDER_CLASSES.add("org.codehaus.jackson.jaxrs.JacksonJaxbJsonProvider");
        
        // jackson fasterxml provider
        PROVIDER_CLASSES.add("com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider");
    }

    // jersey based implementation, could be swapped or enhanced to another one
    private OpenJerseyClient client = null;

    public JAXRSContentProvider() {
        client = initRuntime();
    }

    @Override
    public <T> boolean canWrite(Class<T> type, Type genericType, ContentType contentType) {
        // Builds a complete writer with null content just to test for a match; the writer is then
        // discarded.
        return createWriter(null, type, genericType, contentType) != null;
    }

    @Override
    public <T> HTTPContentWriter createWriter(T content, Class<T> type, Type genericType, ContentType contentType) {
        MediaType mediaType = toMediaType(contentType);
        // Annotations are passed as null, so matching uses only the class, generic type and media
        // type.
        MessageBodyWriter<T> writer = getWorkers().getMessageBodyWriter(type, genericType, null, mediaType);
        if (writer == null) {
            return null;
        } else {
            return new JAXRSHTTPContentWriter<T>(content, type, genericType, mediaType, writer);
        }
    }

    @Override
    public <T> boolean canRead(Class<T> type, Type genericType, ContentType contentType) {
        return createReader(type, genericType, contentType) != null;
    }

    @Override
    public <T> HTTPContentReader<T> createReader(Class<T> type, Type genericType, ContentType contentType) {
        MediaType mediaType = toMediaType(contentType);
        MessageBodyReader<T> reader = getWorkers().getMessageBodyReader(type, genericType, null, mediaType);
        if (reader == null) {
            return null;
        } else {
            return new JAXRSHTTPContentReader<T>(type, genericType, mediaType, reader);
        }
    }

    @Override
    public <T> String getDefaultContentType(Class<T> type, Type genericType) {
        List<MediaType> supportedTypes = getWorkers().getMessageBodyWriterMediaTypes(type, genericType, null);
        // The first media type the workers list for the type becomes the default. If no writer
        // supports the type, the list is empty and get(0) throws IndexOutOfBoundsException.
        return supportedTypes.get(0).toString();
    }

    private MessageBodyWorkers getWorkers() {
        return client.getMessageBodyWorkers();
    }

    private MediaType toMediaType(ContentType contentType) {
        // Only the type and subtype are copied into the MediaType.
        return new MediaType(contentType.getType(), contentType.getSubType());
    }

    private OpenJerseyClient initRuntime() {
        OpenJerseyClient newClient = new OpenJerseyClient();
        for (String clazzName : PROVIDER_CLASSES) {
            try {
                // Registration happens only on this instance, so the workers it exposes include
                // these providers.
                newClient.register(Class.forName(clazzName));
                LOG.info("class <" + clazzName + "> registered as client side jax-rs provider!");
            } catch (ClassNotFoundException ex) {
                LOG.info("class <" + clazzName + "> not found and not available as client side jax-rs provider!");
            }
        }
        return newClient;
    }
}
