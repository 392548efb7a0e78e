package org.n52.security.support.net.client.content;

import java.lang.reflect.Type;

import org.n52.security.support.net.client.HTTPContentReader;
import org.n52.security.support.net.client.HTTPContentWriter;
import org.n52.security.support.net.client.adapter.ContentType;

/**
 * creates writers for http request bodies and readers for http response bodies.
 */
public interface ContentProvider {

    <T> boolean canWrite(Class<T> type, Type genericType, ContentType contentType);

    /**
     * @return the writer, or null if the type can not be written in the content type
     */
    <T> HTTPContentWriter createWriter(T content, Class<T> type, Type genericType, ContentType contentType);

    <T> boolean canRead(Class<T> type, Type genericType, ContentType contentType);

    /**
     * @return the reader, or null if the type can not be read in the content type
     */
    <T> HTTPContentReader<T> createReader(Class<T> type, Type genericType, ContentType contentType);

    <T> String getDefaultContentType(Class<T> type, Type genericType);
}
