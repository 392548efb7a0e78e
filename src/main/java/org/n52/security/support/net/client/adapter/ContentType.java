package org.n52.security.support.net.client.adapter;

/**
 * content type of a http body, e.g. "application" / "json".
 */
public class ContentType {

    private final String m_type;
    private final String m_subType;

    /**
     * type and subType are kept without the "/"; callers join them, e.g. "application" + "/" +
     * "json".
     */
    public ContentType(String type, String subType) {
        m_type = type;
        m_subType = subType;
    }

    public String getType() {
        return m_type;
    }

    public String getSubType() {
        return m_subType;
    }
}
