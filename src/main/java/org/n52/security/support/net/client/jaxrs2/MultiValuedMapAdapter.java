/*
 * Presents a map of header names to iterable string values as a JAX-RS MultivaluedMap, so
 * providers can read request or response headers. Size, containment checks and keySet delegate
 * straight to the backing map. get and getFirst read its values on each call. Every mutating
 * method, and also values, entrySet and equalsIgnoreValueOrder, throws
 * UnsupportedOperationException. Values are cast from String to T without a check, which holds for
 * the String and Object element types used by the reader and writer.
 */
package org.n52.security.support.net.client.jaxrs2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.core.MultivaluedMap;

/*
 * wrapping for multivalued maps to be used by jax-rs providers
 *
 */
public class MultiValuedMapAdapter<T> implements MultivaluedMap<String, T> {

    /**
     * The map is not copied, so later changes to it show through this adapter.
     */
    private Map<String, Iterable<String>> m_backedMap;

    // ctors

    public MultiValuedMapAdapter(Map<String, Iterable<String>> map) {
        m_backedMap = map;
    }

    @Override
    public int size() {
        return m_backedMap.size();
    }

    @Override
    public boolean isEmpty() {
        return m_backedMap.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return m_backedMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        // The value is compared with the stored Iterable objects, not with the lists that get
        // returns.
        return m_backedMap.containsValue(value);
    }

    @Override
    public List<T> get(Object key) {
        Iterable<String> values = m_backedMap.get(key);
        return toList(values);
    }

    /**
     * Returning null for a missing key keeps the Map.get contract.
     */
    private List<T> toList(Iterable<String> values) {
        if (values == null) {
            return null;
        }
        // Builds a new list on each call, so changes to the returned list do not reach the backing
        // map.
        ArrayList<T> list = new ArrayList<T>(2);
        for (String value : values) {
            // Because of erasure this cast checks nothing; a wrong T surfaces later as a
            // ClassCastException where the element is used.
            list.add((T) value);
        }
        return list;
    }

    @Override
    public List<T> put(String key, List<T> value) {
        throw new UnsupportedOperationException("writing not expected");
    }

    @Override
    public List<T> remove(Object key) {
        throw new UnsupportedOperationException("writing not expected");
    }

    @Override
    public void putAll(Map<? extends String, ? extends List<T>> m) {
        throw new UnsupportedOperationException("writing not expected");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("writing not expected");
    }

    @Override
    public Set<String> keySet() {
        // Returns the backing map's own key set view, not a copy.
        return this.m_backedMap.keySet();
    }

    @Override
    public Collection<List<T>> values() {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public Set<Entry<String, List<T>>> entrySet() {
        throw new UnsupportedOperationException("not supported");
    }

    @Override
    public void putSingle(String key, T value) {
        throw new UnsupportedOperationException("writing not expected");
    }

    @Override
    public void add(String key, T value) {
        throw new UnsupportedOperationException("writing not expected");
    }

    @Override
    public T getFirst(String key) {
        Iterable<String> values = m_backedMap.get(key);
        if (values != null) {
            for (String value : values) {
                // Returns on the first iteration, so for values ["a", "b"] the result is "a". An
                // empty iterable falls through to null, the same result as a missing key.
                return (T) value; // first value found
            }
        }
        return null;
    }

    // not needed stuff

    @Override
    public void addAll(String key, T... newValues) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addAll(String key, List<T> valueList) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addFirst(String key, T value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean equalsIgnoreValueOrder(MultivaluedMap<String, T> otherMap) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
