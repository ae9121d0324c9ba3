/*
 * Holds the default device address byte, 0xFF, as a public constant.
 */
package com.ixsaria.libs.uhf.base;

public class DeviceSetting {
    /**
     * 默认设备地址
     */
    public static final byte DEFAULT_ADDRESS = (byte)0xFF;



}
