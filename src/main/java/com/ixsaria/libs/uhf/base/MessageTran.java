package com.ixsaria.libs.uhf.base;

import com.ixsaria.libs.base.MessageBase;

import java.util.Arrays;

/**
 * One frame of the reader's protocol: Head (0xA0), Len (the count of the bytes after it), Address,
 * Cmd, Data, Check (the two's complement of the sum of every byte before it).
 */
public class MessageTran extends MessageBase {

    private byte btPacketType;
    private byte btCmd;
    private byte[] btAryData;
    private byte[] btAryTranData;

    /**
     * A frame to send: address, command and data.
     */
    public MessageTran(byte btAddress, byte btCmd, byte[] btAryData) {
        int nLen = btAryData.length + 3;
        this.btPacketType = HEAD.HEAD;
        this.btCmd = btCmd;
        this.btAryData = btAryData;
        btAryTranData = new byte[nLen + 2];
        btAryTranData[0] = HEAD.HEAD;
        btAryTranData[1] = (byte) nLen;
        btAryTranData[2] = btAddress;
        btAryTranData[3] = btCmd;
        System.arraycopy(btAryData, 0, btAryTranData, 4, btAryData.length);
        btAryTranData[nLen + 1] = checkSum(btAryTranData, nLen + 1);
    }

    /**
     * A frame received whole, from its head to its check byte.
     */
    public MessageTran(byte[] btAryTranData) {
        this.btAryTranData = btAryTranData;
        this.btPacketType = btAryTranData[0];
        this.btCmd = btAryTranData[3];
        this.btAryData = Arrays.copyOfRange(btAryTranData, 4, btAryTranData.length - 1);
    }

    private static byte checkSum(byte[] data, int length) {
        byte sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i];
        }
        return (byte) -sum;
    }

    public byte getPacketType() {
        return btPacketType;
    }

    public byte getCmd() {
        return btCmd;
    }

    public byte[] getAryData() {
        return btAryData;
    }

    public byte[] getAryTranData() {
        return btAryTranData;
    }
}
