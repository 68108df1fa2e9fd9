/*
 * Part of the server stand-in (see StubServer): small builders for JSON replies.
 */
package com.raltavik.bowdabra.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Json {
    /** A JSON object from key, value pairs. */
    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** {"data": value}, the envelope of most replies. */
    public static Map<String, Object> data(Object value) {
        return map("data", value);
    }
}
