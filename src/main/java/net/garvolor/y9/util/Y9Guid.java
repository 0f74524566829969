/*
 * Creates random UUID strings with the hyphens removed, giving 32 hexadecimal characters; both
 * methods produce the same format.
 */
package net.garvolor.y9.util;

import java.util.UUID;

/**
 * 生成全局唯一标识
 */
public class Y9Guid {

    private Y9Guid() {}

    public static String genGuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 32 位（无连字符）的全局唯一标识
     */
    public static String genGuid32() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
