/*
 * Builds one Point, then for json and xml gets a writer from the provider, encodes the point into
 * a byte buffer, and feeds those bytes to a reader of the same type and media type, so each pass
 * is a full round trip. Both steps share one header map.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

import org.n52.security.support.net.client.HTTPResponse;
import org.n52.security.support.net.client.adapter.ContentType;
import org.n52.security.support.net.client.jaxrs2.JAXRSContentProvider;

/** encodes a bean as json and xml, decodes it back and prints the default content type of String. */
public class Example {

    @XmlRootElement
    public static class Point {
        public String name;
        public int x;
    }

    public static void main(String[] args) throws Exception {
        JAXRSContentProvider provider = new JAXRSContentProvider();
        Point point = new Point();
        point.name = "origin";
        point.x = 42;
        for (String subType : new String[] {"json", "xml"}) {
            ContentType contentType = new ContentType("application", subType);
            // The writer and the response lambda share this header map, so both see the same media
            // type, e.g. application/xml on the second pass.
            Map<String, Iterable<String>> header = Map.of("Content-Type", List.of("application/" + subType));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            provider.createWriter(point, Point.class, Point.class, contentType).write("UTF-8", header, body);
            System.out.println(subType + " body: " + body.toString("UTF-8"));
            // HTTPResponse declares only getHeader, so a lambda that returns the header map
            // implements it.
            HTTPResponse<Object> response = () -> header;
            Point decoded = provider.createReader(Point.class, Point.class, contentType)
                    .readRawResponse(response, new ByteArrayInputStream(body.toByteArray()));
            System.out.println(subType + " decoded: name=" + decoded.name + ", x=" + decoded.x);
        }
        System.out.println("default content type of String: " + provider.getDefaultContentType(String.class, String.class));
    }
}
