/*
 * Translates serial baud rates to their command bytes and back: 115200 is 0x04 and 38400 is 0x03,
 * and 0 is returned for any rate or code not listed.
 */
package com.ixsaria.libs.uhf.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 串口的波特率
 */
public class Baudrate {

    private static final HashMap<Integer, Byte> mCommandMap = new HashMap<>();
    private static final HashMap<Byte, Integer> mDescMap = new HashMap<>();
    static {
        // The byte-keyed map is filled first and initCommandMap inverts it, so this order matters.
        initDescMap();
        initCommandMap();
    }

    private static void initCommandMap() {
        Set<Map.Entry<Byte, Integer>> entrySet = mDescMap.entrySet();
        for (Map.Entry<Byte, Integer> entry : entrySet) {
            Byte key = entry.getKey();
            Integer value = entry.getValue();


            mCommandMap.put(value, key);
        }
    }

    private static void initDescMap() {
        // BPS_115200 and BPS_38400 are compile-time constants, so using them here, above their
        // declaration, already sees 0x04 and 0x03.
        mDescMap.put(BPS_115200, 115200);
        mDescMap.put(BPS_38400, 38400);
    }
    // 115200bps
    private static final byte BPS_115200 = 0x04;
    // 38400bps
    private static final byte BPS_38400 = 0x03;

    public static byte getCommand(int desc){
        // desc is boxed to Integer to match the keys; getCommand(9600) misses and returns 0.
        if(mCommandMap.containsKey(desc)){
            return mCommandMap.get(desc);
        }
        return 0;
    }

    public static int getDesc(byte command){
        if(mDescMap.containsKey(command)){
            return mDescMap.get(command);
        }
        return 0;
    }
}
