/*
 * Converts text to and from standard Base64, always through UTF-8 bytes so that non-ASCII text
 * round-trips; decode throws IllegalArgumentException on input that is not valid Base64.
 */
package net.garvolor.y9.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 编码与解码（UTF-8 字符串）
 */
public class Y9Base64 {

    private Y9Base64() {}

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String text) {
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }
}
