/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 uppercase hex
 * characters, two per byte with the high nibble first. The checked exceptions from the digest or
 * encoding lookup are rethrown as IllegalStateException, so callers never have to catch them.
 */
package com.pelnelix.myutils.enDecryption;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密工具类
 */
public class MD5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    private MD5Util() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 对字符串（UTF-8编码）做MD5，返回32位大写十六进制字符串
     */
    public static String MD5(String s) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                // The byte is promoted to int with sign extension, and the mask keeps only its
                // high nibble. For example, 0xAB (-85) becomes 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA,
                // and & 0xf gives 0xA, which maps to 'A'; the next line then writes 'B'.
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
