/*
 * Maps antenna setting names to command bytes and back, and only "close" (code 0) is defined. The
 * reverse map is built from the forward one when the class loads, and unknown lookups fall back to
 * 0xFF or null.
 */
package com.ixsaria.libs.uhf.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 天线的设置
 */
public class Antenna {

    public static final String CLOSE = "close";

    private static final HashMap<String, Byte> mCommandMap = new HashMap<>();
    private static final HashMap<Byte, String> mDescMap = new HashMap<>();
    static {
        initCommandMap();
        // Must run after initCommandMap, since it inverts whatever that map holds at this point.
        initDescMap();
    }

    private static void initCommandMap(){
        mCommandMap.put(CLOSE, (byte) 0);
    }

    private static void initDescMap(){
        Set<Map.Entry<String, Byte>> entrySet = mCommandMap.entrySet();
        for (Map.Entry<String, Byte> entry : entrySet) {
            String key = entry.getKey();
            Byte value = entry.getValue();
            mDescMap.put(value, key);
        }

    }

    public static byte getCommand(String desc){
        if(mCommandMap.containsKey(desc)){

            return mCommandMap.get(desc);
        }

        // Unknown names land here, and so does null, since the map holds no null key; 0xFF reads
        // as -1 as a signed byte.
        return (byte)0xFF;
    }

    public static String getDesc(byte command){
        if(mDescMap.containsKey(command)){
            return mDescMap.get(command);
        }
        return null;
    }
}
