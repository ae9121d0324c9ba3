package com.ixsaria.libs.uhf.base;

/**
 * Each frame begins with this byte, referred to as HEAD.HEAD.
 */
public class HEAD {

    /**
     * 每条消息以 0xA0 开始
     */
    public static final byte HEAD = (byte)0xA0;

}
