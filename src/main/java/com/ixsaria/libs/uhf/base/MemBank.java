/*
 * Translates three kinds of tag-memory names into command bytes and back, each kind with its own
 * pair of maps. Bank names map reserved to 0, epc 1, tid 2 and user 3, and lock targets map
 * user_memory 1 through kill_memory 5. Lock types map openness 0, lock 1, permanent openness 2 and
 * permanent lock 3. The static block fills each forward map and then inverts it into its reverse
 * map, so each pair must be built in that order, and a name from one kind is not found by another
 * kind's getter.
 */
package com.ixsaria.libs.uhf.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MemBank {

    public static final String RESERVED = "reserven";
    public static final String EPC = "epc";
    public static final String TID = "tid";
    public static final String USER = "user";

    private static final HashMap<String, Byte> mCommandMap = new HashMap<>();
    private static final HashMap<Byte, String> mDescMap = new HashMap<>();
    private static final HashMap<String, Byte> mLockCommandMap = new HashMap<>();
    private static final HashMap<Byte, String> mLockDescMap = new HashMap<>();
    private static final HashMap<String, Byte> mTypeCommandMap = new HashMap<>();
    private static final HashMap<Byte, String> mTypeDescMap = new HashMap<>();
    static {
        // initDescMap fills the forward bank map and initCommandMap inverts it, so whatever their
        // names say, this call order must stay.
        initDescMap();
        initCommandMap();

        initLockCommandMap();
        initLockDescMap();

        initTypeCommandMap();
        initTypeDescMap();
    }

    /**
     * OPENNESS and the other type names are compile-time String constants, so using them here,
     * above their declaration, already sees their values.
     */
    private static void initTypeCommandMap() {
        mTypeCommandMap.put(OPENNESS, (byte) 0);
        mTypeCommandMap.put(LOCK, (byte) 1);
        mTypeCommandMap.put(PERMANENT_OPENNESS, (byte) 2);
        mTypeCommandMap.put(PERMANENT_LOCK, (byte) 3);
    }

    private static void initTypeDescMap() {
        Set<Map.Entry<String, Byte>> entrySet = mTypeCommandMap.entrySet();
        for (Map.Entry<String, Byte> entry : entrySet) {
            String key = entry.getKey();
            Byte value = entry.getValue();
            mTypeDescMap.put(value, key);
        }

    }

    private static void initLockCommandMap() {
        // Lock targets start at 1, so no lock target has code 0.
        mLockCommandMap.put(USER_MEMORY, (byte) 1);
        mLockCommandMap.put(TID_MEMORY, (byte) 2);
        mLockCommandMap.put(EPC_MEMORY, (byte) 3);
        mLockCommandMap.put(ACCESS_MEMORY, (byte) 4);
        mLockCommandMap.put(KILL_MEMORY, (byte) 5);
    }

    private static void initLockDescMap() {
        Set<Map.Entry<String, Byte>> entrySet = mLockCommandMap.entrySet();
        for (Map.Entry<String, Byte> entry : entrySet) {
            String key = entry.getKey();
            Byte value = entry.getValue();
            mLockDescMap.put(value, key);
        }

    }

    private static void initDescMap(){
        mCommandMap.put(RESERVED, (byte) 0);
        mCommandMap.put(EPC, (byte) 1);
        mCommandMap.put(TID, (byte) 2);
        mCommandMap.put(USER, (byte) 3);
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
     * Bank lookup only: getCommand("tid") gives 2, while getCommand("tid_memory") misses and gives
     * 0xFF because that name lives in the lock map.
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


    public static final String USER_MEMORY = "user_memory";
    /**
     * 存储器:TID Memory
     */
    public static final String TID_MEMORY = "tid_memory";
    /**
     * 存储器:EPC Memory
     */
    public static final String EPC_MEMORY = "epc_memory";
    /**
     * 存储器:Access Password
     */
    public static final String ACCESS_MEMORY = "access_memory";
    /**
     * 存储器:Kill Password
     */
    public static final String KILL_MEMORY = "kill_memory";

    /**
     * For example, getCommandForLock("access_memory") gives 4; bank names such as "epc" are not
     * keys here and give 0xFF.
     */
    public static byte getCommandForLock(String desc){
        if(mLockCommandMap.containsKey(desc)){

            return mLockCommandMap.get(desc);
        }

        return (byte)0xFF;
    }

    public static String getDescForLock(byte command){
        if(mLockDescMap.containsKey(command)){
            return mLockDescMap.get(command);
        }
        return null;
    }

    public static final String OPENNESS = "openness";
    public static final String LOCK = "lock";
    public static final String PERMANENT_OPENNESS = "Permanent openness";
    public static final String PERMANENT_LOCK = "Permanent lock";

    public static byte getCommandForType(String desc){
        if(mTypeCommandMap.containsKey(desc)){

            return mTypeCommandMap.get(desc);
        }

        return (byte)0xFF;
    }

    /**
     * getDescForType((byte)3) gives "Permanent lock"; the type names keep their spaces and
     * capitals, so lookups by name must match them exactly.
     */
    public static String getDescForType(byte command){
        if(mTypeDescMap.containsKey(command)){
            return mTypeDescMap.get(command);
        }
        return null;
    }

}
