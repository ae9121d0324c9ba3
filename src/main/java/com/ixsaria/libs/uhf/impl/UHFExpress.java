/*
 * Builds each reader command as a MessageTran frame addressed to the Reader's address and writes
 * its bytes with sendCMD. Nothing is returned here, because replies reach listeners through the
 * dispatcher. Commands that take a password parse it as eight hex digits into four bytes.
 */
package com.ixsaria.libs.uhf.impl;

import com.ixsaria.libs.base.abstrat.Dispatcher;
import com.ixsaria.libs.base.abstrat.Express;
import com.ixsaria.libs.uhf.base.MemBank;
import com.ixsaria.libs.uhf.base.MessageTran;
import com.ixsaria.libs.uhf.base.Reader;
import com.ixsaria.libs.uhf.base.StringTool;

import java.io.FileDescriptor;

/**
 * The reader's commands, each one frame sent to the Reader's address.
 */
public class UHFExpress extends Express {

    private Reader mReader;

    public UHFExpress(FileDescriptor descriptor, Reader reader, Dispatcher dispatcher) {
        super(descriptor, dispatcher);
        mReader = reader;
    }

    private void sendMessage(byte cmd, byte... data) {
        // With no data the frame is five bytes: head, length 3, address, command and check.
        sendCMD(new MessageTran((byte) mReader.getAddress(), cmd, data).getAryTranData());
    }

    public void getFirmwareVersion() {
        sendMessage((byte) 0x72);
    }

    public void inventory(byte repeat) {
        sendMessage((byte) 0x80, repeat);
    }

    public void realTimeInventory(byte repeat) {
        sendMessage((byte) 0x89, repeat);
    }

    public void readTag(String memBank, byte wordAdd, byte wordCnt, String password) {
        byte[] pwd = StringTool.stringToByteArray(password);
        // Payload order is bank, start word, word count, then the four password bytes; a password
        // of fewer than eight hex digits makes the pwd[3] access throw.
        sendMessage((byte) 0x81, MemBank.getCommand(memBank), wordAdd, wordCnt,
                pwd[0], pwd[1], pwd[2], pwd[3]);
    }

    public void writeTag(String password, String memBank, byte wordAdd, byte[] data) {
        byte[] pwd = StringTool.stringToByteArray(password);
        // Here the password comes first, unlike readTag; the word count is the byte count halved,
        // so four data bytes give 2.
        byte[] head = {pwd[0], pwd[1], pwd[2], pwd[3], MemBank.getCommand(memBank), wordAdd,
                (byte) (data.length / 2)};
        sendMessage((byte) 0x82, concat(head, data));
    }

    public void setAccessEpcMatch(byte epcLen, String epc) {
        // A leading 0x00, the EPC length byte, then the EPC's bytes parsed from hex.
        sendMessage((byte) 0x85, concat(new byte[]{0x00, epcLen}, StringTool.stringToByteArray(epc)));
    }

    public void readTid(String password, byte wordCnt, byte session, byte readMode) {
        byte[] pwd = StringTool.stringToByteArray(password);
        // Same command byte as readTag, reading the TID bank from word 0, with session and
        // readMode bytes after the password.
        sendMessage((byte) 0x81, MemBank.getCommand(MemBank.TID), (byte) 0x00, wordCnt,
                pwd[0], pwd[1], pwd[2], pwd[3], session, readMode);
    }

    private static byte[] concat(byte[] head, byte[] tail) {
        byte[] all = new byte[head.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }
}
