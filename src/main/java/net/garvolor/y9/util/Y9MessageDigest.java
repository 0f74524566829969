/*
 * Hashes the UTF-8 bytes of a string and spells the digest out in lowercase hex, two digits per
 * byte; SHA1 then adds the separators.
 */
package net.garvolor.y9.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要：MD5 为十六进制小写字符串；SHA1 为以冒号分隔的十六进制字节（59 个字符），同步人员时据此识别已加密的密码
 */
public class Y9MessageDigest {

    private Y9MessageDigest() {}

    public static String SHA1(String text) throws NoSuchAlgorithmException {
        // The regex puts a colon after every pair except the last, e.g. a1b2c3 becomes a1:b2:c3.
        return digest("SHA-1", text).replaceAll("(..)(?!$)", "$1:");
    }

    public static String MD5(String text) throws NoSuchAlgorithmException {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) throws NoSuchAlgorithmException {
        byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Splits each byte into its high and low nibble; masking with 0xF drops sign
            // extension, e.g. byte -1 gives ff.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
