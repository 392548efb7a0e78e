/*
 * Exercises JAXRSContentProvider over in-memory streams. The write and read helpers push a Bean
 * through a created writer or reader. The tests check the exact json and xml text, decoding back,
 * which reader takes over the response stream, false and null results for an unsupported media
 * type, and the default media type of String. The last test checks directly on a Jersey client
 * that its message body workers are still returned after closing.
 */
package org.n52.security.support.net.client.jaxrs2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.xml.bind.annotation.XmlRootElement;

import org.glassfish.jersey.client.OpenJerseyClient;
import org.glassfish.jersey.message.MessageBodyWorkers;
import org.junit.jupiter.api.Test;
import org.n52.security.support.net.client.adapter.ContentType;

class JAXRSContentProviderTest {

    @XmlRootElement
    public static class Bean {
        public String name;
        public int size;
    }

    private static final ContentType JSON = new ContentType("application", "json");
    private static final ContentType XML = new ContentType("application", "xml");
    private static final ContentType TEXT = new ContentType("text", "plain");

    private final JAXRSContentProvider m_provider = new JAXRSContentProvider();

    private String write(Bean bean, ContentType contentType) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The writer gets an empty header map, and the expected bodies below hold with no header
        // entries at all.
        m_provider.createWriter(bean, Bean.class, Bean.class, contentType).write("UTF-8", Map.of(), out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private <T> T read(Class<T> type, ContentType contentType, String body) throws Exception {
        // The Content-Type value is rebuilt from the ContentType, e.g. JSON gives
        // application/json, and the lambda below returns this map as the response header.
        Map<String, Iterable<String>> header = Map.of("Content-Type", List.of(contentType.getType() + "/" + contentType.getSubType()));
        return m_provider.createReader(type, type, contentType)
                .readRawResponse(() -> header, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void encodesJsonAndXml() throws Exception {
        Bean bean = new Bean();
        bean.name = "abc";
        bean.size = 7;
        // The exact match fixes the field order, name before size, and allows no whitespace.
        assertEquals("{\"name\":\"abc\",\"size\":7}", write(bean, JSON));
        // Only the suffix is compared, so anything written before the root element is ignored.
        // JAXB's default root name lowercases the first letter of the class name: Bean becomes
        // bean.
        assertTrue(write(bean, XML).endsWith("<bean><name>abc</name><size>7</size></bean>"));
    }

    @Test
    void decodesJsonAndXml() throws Exception {
        Bean json = read(Bean.class, JSON, "{\"name\":\"abc\",\"size\":7}");
        assertEquals("abc", json.name);
        assertEquals(7, json.size);
        Bean xml = read(Bean.class, XML, "<bean><name>def</name><size>8</size></bean>");
        assertEquals("def", xml.name);
        assertEquals(8, xml.size);
    }

    @Test
    void onlyInputStreamReaderDisposesResponseStream() {
        // Only the InputStream reader reports that it takes over the response stream, so the
        // caller must not close it. The Bean reader leaves closing to the caller.
        assertTrue(m_provider.createReader(InputStream.class, InputStream.class, JSON).isDisposingResponseStream());
        assertFalse(m_provider.createReader(Bean.class, Bean.class, JSON).isDisposingResponseStream());
    }

    @Test
    void canWriteAndReadOnlyWhereProviderFits() {
        assertTrue(m_provider.canWrite(Bean.class, Bean.class, JSON));
        assertTrue(m_provider.canRead(Bean.class, Bean.class, JSON));
        assertFalse(m_provider.canWrite(Bean.class, Bean.class, TEXT));
        assertFalse(m_provider.canRead(Bean.class, Bean.class, TEXT));
        // For an unsupported media type, the create methods return null instead of throwing, which
        // matches the false results of canWrite and canRead above.
        assertNull(m_provider.createWriter(new Bean(), Bean.class, Bean.class, TEXT));
        assertNull(m_provider.createReader(Bean.class, Bean.class, TEXT));
    }

    @Test
    void defaultContentTypeOfString() {
        assertEquals("text/plain", m_provider.getDefaultContentType(String.class, String.class));
    }

    @Test
    void messageBodyWorkersAreLookedUpOnce() {
        OpenJerseyClient client = new OpenJerseyClient();
        MessageBodyWorkers workers = client.getMessageBodyWorkers();
        assertNotNull(workers.getMessageBodyWriter(String.class, String.class, null, MediaType.TEXT_PLAIN_TYPE));
        client.close(); // a second lookup would fail on the closed client
        // assertSame passes only if getMessageBodyWorkers returns the instance kept from the first
        // call, not a new lookup.
        assertSame(workers, client.getMessageBodyWorkers());
    }
}
