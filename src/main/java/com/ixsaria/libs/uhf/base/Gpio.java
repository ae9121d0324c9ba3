/*
 * Maps GPIO names to command bytes and back, built once when the class loads: "low" is 0, "height"
 * 1, "gpio3" 3 and "gpio4" 4.
 */
package com.ixsaria.libs.uhf.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * GPIO
 */
public class Gpio {
    public static final String GPIO_LOW = "low";
    public static final String GPIO_HELGHT = "height";
    public static final String GPIO_1 = "gpio1";
    public static final String GPIO_2 = "gpio2";
    public static final String GPIO_3 = "gpio3";
    public static final String GPIO_4 = "gpio4";

    private static final HashMap<String, Byte> mCommandMap = new HashMap<>();
    private static final HashMap<Byte, String> mDescMap = new HashMap<>();
    static {
        initCommandMap();
        // Runs second because it inverts the entries initCommandMap has just put in.
        initDescMap();
    }

    private static void initCommandMap(){
        mCommandMap.put(GPIO_LOW, (byte) 0);
        mCommandMap.put(GPIO_HELGHT, (byte) 1);
        mCommandMap.put(GPIO_3, (byte) 3);
        mCommandMap.put(GPIO_4, (byte) 4);
    }

    private static void initDescMap(){
        Set<Map.Entry<String, Byte>> entrySet = mCommandMap.entrySet();
        for (Map.Entry<String, Byte> entry : entrySet) {
            String key = entry.getKey();
            Byte value = entry.getValue();
            mDescMap.put(value, key);
        }

    }

    /**
     * Lookups match the exact, case-sensitive string, so "LOW" returns 0xFF.
     */
    public static byte getCommand(String desc){
        if(mCommandMap.containsKey(desc)){

            return mCommandMap.get(desc);
        }

        return (byte)0xFF;
    }

    /**
     * getDesc((byte)1) gives "height"; a byte with no entry, such as 7, gives null.
     */
    public static String getDesc(byte command){
        if(mDescMap.containsKey(command)){
            return mDescMap.get(command);
        }
        return null;
    }
}
