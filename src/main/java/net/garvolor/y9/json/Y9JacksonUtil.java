/*
 * Wraps one shared Jackson ObjectMapper in static read and write helpers. Each helper turns
 * Jackson's checked JsonProcessingException into an unchecked IllegalArgumentException that keeps
 * the cause, so callers need no try blocks.
 */
package net.garvolor.y9.json;

import java.util.HashMap;
import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * json 工具类
 */
public class Y9JacksonUtil {

    /**
     * Public, static and shared by every helper, so a configuration change made through it affects
     * every caller; JSON properties the target class lacks are skipped instead of failing the
     * read.
     */
    public static final ObjectMapper objectMapper =
        new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private Y9JacksonUtil() {}

    public static String writeValueAsString(Object value) {
        try {
            return objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T readValue(String json, Class<T> valueType) {
        try {
            return objectMapper.readValue(json, valueType);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> List<T> readList(String json, Class<T> elementType) {
        try {
            // Builds the type List<elementType> so elements come back as that class rather than as
            // maps, e.g. readList("[{...}]", Foo.class) gives a List<Foo>.
            return objectMapper.readValue(json,
                objectMapper.getTypeFactory().constructCollectionType(List.class, elementType));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <K, V> HashMap<K, V> readHashMap(String json, Class<K> keyType, Class<V> valueType) {
        try {
            // The map type keeps both keys and values typed, and the concrete result is always a
            // HashMap.
            return objectMapper.readValue(json,
                objectMapper.getTypeFactory().constructMapType(HashMap.class, keyType, valueType));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
