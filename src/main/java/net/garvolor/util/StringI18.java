/*
 * Re-encodes text for file names in response headers.
 */
package net.garvolor.util;

import java.nio.charset.StandardCharsets;

/**
 * 文件名在响应头中的编码
 */
public class StringI18 {

    private StringI18() {}

    /**
     * 把字符串的 UTF-8 字节按 ISO-8859-1 重新组成字符串，可放进 Content-Disposition 响应头
     */
    public static String u2a(String value) {
        if (value == null) {
            return null;
        }
        // Each UTF-8 byte becomes one character, so a three-byte Chinese character becomes three.
        return new String(value.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
    }
}
