package com.ixsaria.libs.uhf.base;

import com.ixsaria.libs.utils.StringUtils;

import java.util.Arrays;

public class StringTool {

    /**
     * length bytes of data from offset, as upper-case hex text with no separators.
     */
    public static String byteArrayToString(byte[] data, int offset, int length) {
        return StringUtils.toHexString(Arrays.copyOfRange(data, offset, offset + length)).toUpperCase();
    }

    /**
     * Hex text, two characters a byte, as bytes: "0A1B" gives {0x0A, 0x1B}.
     */
    public static byte[] stringToByteArray(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }
}
