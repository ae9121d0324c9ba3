/*
 * Converts between integers from -99 to -31 and one-byte codes through two maps built once when
 * the class loads. The forward map is filled by a counting loop, and the reverse map is copied
 * from it, so it must be built second. An unknown integer gives -1 and an unknown code gives 0.
 */
package com.ixsaria.libs.uhf.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Rssi {
    private static final HashMap<Integer, Byte> mCommandMap = new HashMap<Integer, Byte>();
    private static final HashMap<Byte, Integer> mDescMap = new HashMap<Byte, Integer>();

    static {
        initCommandMap();
        initDescMap();
    }

    private static void initCommandMap() {
        int key = -99;
        // Apart from the 0x41 branch, the key rises by one per code from 0x1F → -99 (0x30 → -82,
        // 0x59 → -41). At 0x5A it rises by two, giving -39. The loop stops once the key passes
        // -31, which it reaches at 0x62.
        for (int value = 0x1F; key <= -31; value++) {
            if (value == 0x41) {
                mCommandMap.put(-55, (byte) value);
            } else if (value == 0x5A) {
                mCommandMap.put(++key, (byte) value);
            } else {
                mCommandMap.put(key, (byte) value);
            }
            key++;
        }
    }

    private static void initDescMap() {
        Set<Map.Entry<Integer, Byte>> entrySet = mCommandMap.entrySet();
        for (Map.Entry<Integer, Byte> entry : entrySet) {
            Integer key = entry.getKey();
            Byte value = entry.getValue();
            mDescMap.put(value, key);
        }
    }

    public static byte getCommand(int desc) {
        if (mCommandMap.containsKey(desc)) {
            return mCommandMap.get(desc);
        }
        return -1;
    }

    public static int getDesc(byte command) {
        if (mDescMap.containsKey(command)) {
            return mDescMap.get(command);
        }
        return 0;
    }
}
