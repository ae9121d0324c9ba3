/*
 * Splits an int into four bytes by taking its low byte, then shifting right eight bits, in either
 * byte order.
 */
package com.ixsaria.libs.utils;

public class IntUtils {
    // int转byte[]
    public static byte[] toByteArray(int i) {
        byte[] targets = new byte[4];
        for (int j = 0; j < targets.length; j++) {
            targets[j] = (byte) i;
            i >>= 8;
        }
        return targets;
    }

    // int转byte[]
    public static byte[] toByteArray2(int i) {
        byte[] targets = new byte[4];
        // Fills from the last slot, so 0x01020304 gives {1,2,3,4}, where toByteArray gives
        // {4,3,2,1}.
        for (int j = targets.length - 1; j > -1; j--) {
            targets[j] = (byte) i;
            i >>= 8;
        }
        return targets;
    }
}
