/*
 * Holds three private byte status codes for lock outcomes, visible only here.
 */
package com.ixsaria.libs.uhf.base;

public class ByteStatus {

    private static final byte SUCCESS_LOCK = 0x00;
    private static final byte LOCK = (byte)0xFE;
    private static final byte FAIL_LOCK = (byte)0xFF;

}
