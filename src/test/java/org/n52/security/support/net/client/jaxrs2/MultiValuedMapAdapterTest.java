/*
 * Checks that MultiValuedMapAdapter presents a plain map of header value lists as a read-only
 * multi-valued map.
 */
package org.n52.security.support.net.client.jaxrs2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MultiValuedMapAdapterTest {

    @Test
    void readOnlyViewOfHeaderMap() {
        MultiValuedMapAdapter<Object> map = new MultiValuedMapAdapter<Object>(Map.of("Accept", List.of("a/b", "c/d")));
        assertEquals(List.of("a/b", "c/d"), map.get("Accept"));
        assertEquals("a/b", map.getFirst("Accept"));
        // A missing key gives null from both get and getFirst, not an empty list. Writing through
        // put or add throws UnsupportedOperationException.
        assertNull(map.get("Host"));
        assertNull(map.getFirst("Host"));
        assertThrows(UnsupportedOperationException.class, () -> map.put("Host", List.of("x")));
        assertThrows(UnsupportedOperationException.class, () -> map.add("Host", "x"));
    }
}
