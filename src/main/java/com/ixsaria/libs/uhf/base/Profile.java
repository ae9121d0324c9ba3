/*
 * Maps four profile names to the command bytes 0xD0 through 0xD3 and back. When the class loads,
 * it fills the name map first and then inverts it.
 */
package com.ixsaria.libs.uhf.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Profile {
    public static final String PROFILE_0 = "profile0";
    public static final String PROFILE_1 = "profile1";
    public static final String PROFILE_2 = "profile2";
    public static final String PROFILE_3 = "profile3";

    private static final HashMap<String, Byte> mCommandMap = new HashMap<>();
    private static final HashMap<Byte, String> mDescMap = new HashMap<>();
    static {
        initDescMap();
        initCommandMap();
    }

    private static void initDescMap(){
        // (byte)0xD0 is -48 as a signed byte; the map stores that value, and getDesc finds it only
        // when called with the same cast byte.
        mCommandMap.put(PROFILE_0, (byte) 0xD0);
        mCommandMap.put(PROFILE_1, (byte) 0xD1);
        mCommandMap.put(PROFILE_2, (byte) 0xD2);
        mCommandMap.put(PROFILE_3, (byte) 0xD3);
    }

    private static void initCommandMap(){
        Set<Map.Entry<String, Byte>> entrySet = mCommandMap.entrySet();
        for (Map.Entry<String, Byte> entry : entrySet) {
            String key = entry.getKey();
            Byte value = entry.getValue();
            mDescMap.put(value, key);
        }

    }

    /**
     * Unknown or null names return 0xFF, which falls outside 0xD0 to 0xD3.
     */
    public static byte getCommand(String desc){
        if(mCommandMap.containsKey(desc)){

            return mCommandMap.get(desc);
        }

        return (byte)0xFF;
    }

    /**
     * getDesc((byte)0xD2) gives "profile2"; passing the int 0xD2 without the cast does not
     * compile, since 210 does not fit in a byte.
     */
    public static String getDesc(byte command){
        if(mDescMap.containsKey(command)){
            return mDescMap.get(command);
        }
        return null;
    }
}
