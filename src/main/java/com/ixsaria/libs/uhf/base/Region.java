/*
 * Maps region names to one-byte codes, and frequency values to one-byte codes, each with a reverse
 * map. All four maps are filled once in the static block. No lookup throws on unknown input; each
 * returns a sentinel instead: 0x00 for an unknown name, null for an unknown region code, 0xFF for
 * an unknown frequency and -1 for an unknown frequency code.
 */
package com.ixsaria.libs.uhf.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 区域.
 */
public class Region {
    /**
     * FCC: US.
     */
    public static final String FCC = "FCC";

    /**
     * ETSI: EUROPE.
     */
    public static final String ETSI = "ETSI";

    /**
     * China.
     */
    public static final String CHN = "CHN";

    /**
     * User define.
     */
    public static final String USER = "USER";

    private static final HashMap<String, Byte> mCommandMap = new HashMap<String, Byte>();
    private static final HashMap<Byte, String> mDescMap = new HashMap<Byte, String>();

    private static final HashMap<Double, Byte> mFrequencyMap = new HashMap<Double, Byte>();
    private static final HashMap<Byte, Double> mFrequencyDescMap = new HashMap<Byte, Double>();

    static {
        // Each reverse map is copied from its forward map, so it must be built after that map or
        // it would stay empty.
        initCommandMap();
        initDescMap();
        initFrequency();
        initFrequencyDesc();
    }

    private static void initCommandMap() {
        mCommandMap.put(FCC, (byte) 0x01);
        mCommandMap.put(ETSI, (byte) 0x02);
        mCommandMap.put(CHN, (byte) 0x03);
        mCommandMap.put(USER, (byte) 0x04);
    }

    private static void initFrequencyDesc() {
        Set<Map.Entry<Double, Byte>> entrySet = mFrequencyMap.entrySet();
        for (Map.Entry<Double, Byte> entry : entrySet) {
            Double key = entry.getKey();
            Byte value = entry.getValue();
            mFrequencyDescMap.put(value, key);
        }
    }

    private static void initFrequency() {
        // Codes 0 to 6 give 865.0 to 868.0 in steps of 0.5, and codes 7 to 0x3B give 902.0 to
        // 928.0, for 60 entries in all. For example, 0x0A gives 902 + 0.5 × 3 = 903.5.
        for (byte i = 0; i <= (byte) 0x3b; i++) {
            double frequency;
            if (i <= 6) {
                frequency = 865 + 0.5 * i;
            } else {
                frequency = 902 + 0.5 * (i - 7);
            }
            mFrequencyMap.put(frequency, i);
        }
    }

    private static void initDescMap() {
        Set<Map.Entry<String, Byte>> entrySet = mCommandMap.entrySet();

        for (Map.Entry<String, Byte> entry : entrySet) {
            String key = entry.getKey();
            Byte value = entry.getValue();
            mDescMap.put(value, key);
        }
    }

    public static String getDesc(byte command) {
        if (mDescMap.containsKey(command)) {
            return mDescMap.get(command);
        }
        return null;
    }

    public static byte getCommand(String desc) {
        if (mCommandMap.containsKey(desc)) {
            return mCommandMap.get(desc);
        }
        return (byte) 0x00;
    }

    /**
     * Keys are doubles, so only exact values match: 915.0 gives 0x21, while 915.2 gives 0xFF.
     */
    public static byte getFreq(double freq) {
        if (mFrequencyMap.containsKey(freq)) {
            return mFrequencyMap.get(freq);
        }
        return (byte) 0xFF;
    }

    public static double getFreqDesc(byte command) {
        if (mFrequencyDescMap.containsKey(command)) {
            return mFrequencyDescMap.get(command);
        }
        return -1;
    }
}
