/*
 * Maps beeper mode names to command bytes (MUTE 0, INVENTORY 1 and LABEL 2). When the class loads,
 * it builds the byte-to-name map by inverting that one.
 */
package com.ixsaria.libs.uhf.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Beeper {

    public static final String MUTE = "MUTE";
    public static final String INVENTORY = "INVENTORY";
    public static final String LABEL = "LABEL";

    private static final HashMap<String, Byte> mCommandMap = new HashMap<>();
    private static final HashMap<Byte, String> mDescMap = new HashMap<>();
    static {
        initCommandMap();
        initDescMap();
    }

    private static void initCommandMap(){
        mCommandMap.put(MUTE, (byte) 0);
        mCommandMap.put(INVENTORY, (byte) 1);
        mCommandMap.put(LABEL, (byte) 2);
    }

    private static void initDescMap(){
        Set<Map.Entry<String, Byte>> entrySet = mCommandMap.entrySet();
        for (Map.Entry<String, Byte> entry : entrySet) {
            String key = entry.getKey();
            Byte value = entry.getValue();
            // The codes are distinct, so each byte keeps exactly one name; a shared code would
            // keep whichever entry the HashMap iterates last.
            mDescMap.put(value, key);
        }

    }

    public static byte getCommand(String desc){
        if(mCommandMap.containsKey(desc)){

            return mCommandMap.get(desc);
        }

        // Any name outside the three modes, including null, gets 0xFF, which no mode uses.
        return (byte)0xFF;
    }

    public static String getDesc(byte command){
        if(mDescMap.containsKey(command)){
            return mDescMap.get(command);
        }
        // For example, getDesc((byte)2) gives "LABEL", and getDesc((byte)5) gives null.
        return null;
    }
}
