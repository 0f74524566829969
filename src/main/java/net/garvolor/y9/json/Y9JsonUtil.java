/*
 * Thin static facade over Y9JacksonUtil: each method passes its arguments straight through, so the
 * same shared mapper settings and the IllegalArgumentException on bad JSON apply here.
 */
package net.garvolor.y9.json;

import java.util.List;

/** JSON reading and writing (delegates to Y9JacksonUtil). */
public class Y9JsonUtil {

    public static <T> T readValue(String json, Class<T> clazz) {
        return Y9JacksonUtil.readValue(json, clazz);
    }

    public static <T> List<T> readList(String json, Class<T> clazz) {
        return Y9JacksonUtil.readList(json, clazz);
    }

    public static String writeValueAsString(Object o) {
        return Y9JacksonUtil.writeValueAsString(o);
    }
}
