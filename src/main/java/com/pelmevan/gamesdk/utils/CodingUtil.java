/*
 * Hashes text with MD5 over its UTF-8 bytes and spells the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.pelmevan.gamesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CodingUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String stringToMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte becomes two characters, high nibble first; the 0x0f mask removes sign
                // extension, so byte -1 (0xff) gives "ff".
                chars[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            HTLog.e("md5:" + e.getMessage());
            // An empty string, not an exception, signals that MD5 was unavailable.
            return "";
        }
    }
}
