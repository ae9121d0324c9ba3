package com.ixsaria.libs.utils;

public class StringUtils {

    /**
     * The bytes as lower-case hex text, two characters a byte, no separators.
     */
    public static String toHexString(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }
}
