/*
 * Groups radio settings: Power holds the byte limits for transmit power, and InventoryTarget maps
 * the targets "a" and "b" to 0 and 1 and back. InventoryTarget's maps are built when that nested
 * class first loads.
 */
package com.ixsaria.libs.uhf.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RF {


    /**
     * RF发射功率
     */
    public class Power {

        /**
         * 0x00 0 dBm
         */
        public static final byte MIN_RF_POWER = 0x00;
        /**
         * 0x21 33 dBm
         */
        public static final byte MAX_RF_POWER = 0x21;

        /**
         * 0x21 33 dBm 动态功率
         */
        public static final byte DYNAMIC_MAX_RF_POWER = 0x21;

        /**
         * 0x14 20 dBm 动态功率
         */
        public static final byte DYNAMIC_MIN_RF_POWER = 0x14;
    }

    /**
     * 盘存目标 A/B
     */
    public static class InventoryTarget {

        /**
         * Lookups match these lowercase strings exactly, so "A" is not found.
         */
        public static final String A = "a";
        public static final String B = "b";

        private static final HashMap<String, Byte> mCommandMap = new HashMap<>();
        private static final HashMap<Byte, String> mDescMap = new HashMap<>();
        static {
            // The name map is filled first and initCommandMap inverts it, so this order must stay.
            initDescMap();
            initCommandMap();
        }

        private static void initDescMap(){
            mCommandMap.put(A, (byte) 0x00);
            mCommandMap.put(B, (byte) 0x01);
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
         * getCommand("b") gives 1, and unknown names and null give 0xFF; getDesc gives null for
         * any byte other than 0 and 1.
         */
        public static byte getCommand(String desc){
            if(mCommandMap.containsKey(desc)){

                return mCommandMap.get(desc);
            }

            return (byte)0xFF;
        }

        public static String getDesc(byte command){
            if(mDescMap.containsKey(command)){
                return mDescMap.get(command);
            }
            return null;
        }
    }
}
