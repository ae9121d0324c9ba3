package com.ixsaria.libs.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the UHF RFID reader module, for the tests and the README's example: it answers the
 * frames of the reader's protocol (Head 0xA0, Len, Address, Cmd, Data, Check) on the device's end
 * of a {@link SocatPort}, from the tags it holds in memory. A frame whose check is wrong gets no
 * answer.
 */
public class StubReader {

    public static final byte SUCCESS = 0x10;
    public static final byte UNKNOWN_COMMAND = 0x17;
    public static final byte NO_TAG = 0x31;
    public static final byte WRONG_PASSWORD = 0x33;
    public static final byte MEMORY_OVERRUN = 0x35;
    public static final byte MAJOR = 8;
    public static final byte MINOR = 2;

    private static final int RESERVED = 0, EPC = 1, TID = 2, USER = 3;

    private final SocatPort mPort;
    private final OutputStream mOutput;
    /** Each tag's four banks: reserved (kill and access password), EPC (CRC, PC, EPC), TID, USER. */
    private final List<byte[][]> mTags = new ArrayList<>();
    private byte[][] mMatched;
    private int mChannel;

    public StubReader(String path) throws IOException, InterruptedException {
        for (int i = 1; i <= 3; i++) {
            byte[] epc = {0x30, 0x00, (byte) 0xE2, 0x00, 0x00, 0x17, 0x22, 0x0A, 0x01, 0x35, 0x15, 0x20, 0x00, (byte) i};
            byte[] epcBank = new byte[2 + epc.length];
            epcBank[0] = (byte) (0x40 + i);
            epcBank[1] = (byte) (0x90 - i);
            System.arraycopy(epc, 0, epcBank, 2, epc.length);
            byte[] tid = {(byte) 0xE2, (byte) 0x80, 0x11, 0x05, 0x20, 0x00, 0x4A, 0x3C, 0x71, 0x0B, 0x02, (byte) (0x60 + i)};
            mTags.add(new byte[][]{new byte[8], epcBank, tid, new byte[16]});
        }
        mPort = new SocatPort(path);
        mOutput = mPort.getOutputStream();
        Thread thread = new Thread(this::serve, "stub reader");
        thread.setDaemon(true);
        thread.start();
    }

    public int getTagCount() {
        return mTags.size();
    }

    /** The EPC of tag i, as hex text. */
    public String getEpc(int i) {
        return hex(epc(mTags.get(i)));
    }

    /** The TID bank of tag i, as hex text. */
    public String getTid(int i) {
        return hex(mTags.get(i)[TID]);
    }

    /** Ends socat: the library's port goes away. */
    public void close() throws IOException, InterruptedException {
        mPort.close();
    }

    private void serve() {
        try {
            DataInputStream input = new DataInputStream(mPort.getInputStream());
            while (true) {
                int head = input.read();
                if (head < 0) {
                    return;
                }
                if (head != 0xA0) {
                    continue;
                }
                byte[] frame = new byte[2 + input.readUnsignedByte()];
                frame[0] = (byte) head;
                frame[1] = (byte) (frame.length - 2);
                input.readFully(frame, 2, frame.length - 2);
                if (frame.length >= 5 && check(frame, frame.length - 1) == frame[frame.length - 1]) {
                    byte[] data = Arrays.copyOfRange(frame, 4, frame.length - 1);
                    byte[] answer = answer(frame[2], frame[3], data);
                    mOutput.write(answer);
                }
            }
        } catch (IOException e) {
            // The port is gone.
        }
    }

    private byte[] answer(byte address, byte cmd, byte[] data) {
        switch (cmd) {
            case 0x72:
                return frame(address, cmd, MAJOR, MINOR);
            case (byte) 0x80:
                return frame(address, cmd, inventorySummary(data[0], true));
            case (byte) 0x89:
                return realTimeInventory(address, cmd, data[0]);
            case (byte) 0x81:
                return readTag(address, cmd, data);
            case (byte) 0x82:
                return writeTag(address, cmd, data);
            case (byte) 0x85:
                return setAccessEpcMatch(address, cmd, data);
            default:
                return frame(address, cmd, UNKNOWN_COMMAND);
        }
    }

    /** Antenna 1, tag count (only with the count), read rate and total read, high byte first. */
    private byte[] inventorySummary(int repeat, boolean withCount) {
        int total = mTags.size() * repeat;
        byte[] rate = {(byte) (total >> 8), (byte) total};
        byte[] totalRead = {(byte) (total >> 24), (byte) (total >> 16), (byte) (total >> 8), (byte) total};
        byte[] count = withCount ? new byte[]{(byte) (mTags.size() >> 8), (byte) mTags.size()} : new byte[0];
        return concat(new byte[]{0x00}, count, rate, totalRead);
    }

    /** A frame per tag read (frequency and antenna, PC, EPC, RSSI), then the summary, together. */
    private byte[] realTimeInventory(byte address, byte cmd, int repeat) {
        byte[] all = new byte[0];
        for (int round = 0; round < repeat; round++) {
            for (byte[][] tag : mTags) {
                byte[] epcBank = tag[EPC];
                byte rssi = (byte) (0x50 + epcBank[epcBank.length - 1]);
                all = concat(all, frame(address, cmd, concat(new byte[]{hop()},
                        Arrays.copyOfRange(epcBank, 2, epcBank.length), new byte[]{rssi})));
            }
        }
        return concat(all, frame(address, cmd, inventorySummary(repeat, false)));
    }

    /** bank, word address, word count, access password[4], and for a TID read session and mode. */
    private byte[] readTag(byte address, byte cmd, byte[] data) {
        byte[][] tag = mMatched != null ? mMatched : mTags.get(0);
        int bank = data[0], from = data[1] * 2, length = data[2] * 2;
        if (!Arrays.equals(tag[RESERVED], 4, 8, data, 3, 7)) {
            return frame(address, cmd, WRONG_PASSWORD);
        }
        if (bank < 0 || bank > USER || from + length > tag[bank].length) {
            return frame(address, cmd, MEMORY_OVERRUN);
        }
        byte[] words = Arrays.copyOfRange(tag[bank], from, from + length);
        return frame(address, cmd, tagReply(tag, words, (byte) length));
    }

    /** access password[4], bank, word address, word count, words. */
    private byte[] writeTag(byte address, byte cmd, byte[] data) {
        byte[][] tag = mMatched != null ? mMatched : mTags.get(0);
        int bank = data[4], from = data[5] * 2, length = data[6] * 2;
        if (!Arrays.equals(tag[RESERVED], 4, 8, data, 0, 4)) {
            return frame(address, cmd, WRONG_PASSWORD);
        }
        if (bank < 0 || bank > USER || from + length > tag[bank].length || data.length != 7 + length) {
            return frame(address, cmd, MEMORY_OVERRUN);
        }
        System.arraycopy(data, 7, tag[bank], from, length);
        return frame(address, cmd, tagReply(tag, new byte[0], SUCCESS));
    }

    /**
     * Tag count, data length, PC, EPC, CRC, the words read, then the read length (or the status of
     * a write), frequency and antenna, and the count of reads.
     */
    private byte[] tagReply(byte[][] tag, byte[] words, byte lengthOrStatus) {
        byte[] epcBank = tag[EPC];
        byte[] pcEpc = Arrays.copyOfRange(epcBank, 2, epcBank.length);
        byte[] crc = Arrays.copyOfRange(epcBank, 0, 2);
        byte dataLength = (byte) (pcEpc.length + crc.length + words.length);
        return concat(new byte[]{0x00, 0x01, dataLength}, pcEpc, crc, words,
                new byte[]{lengthOrStatus, hop(), 0x01});
    }

    /** match mode (0), EPC length, EPC: the tag with that EPC is the one read and written. */
    private byte[] setAccessEpcMatch(byte address, byte cmd, byte[] data) {
        for (byte[][] tag : mTags) {
            if (data.length >= 2 && data[0] == 0 && (data[1] & 0xFF) == data.length - 2
                    && Arrays.equals(epc(tag), Arrays.copyOfRange(data, 2, data.length))) {
                mMatched = tag;
                return frame(address, cmd, SUCCESS);
            }
        }
        return frame(address, cmd, NO_TAG);
    }

    /** The next channel (upper six bits, 0 to 59) on antenna 1 (low two bits 0). */
    private byte hop() {
        mChannel = (mChannel + 1) % 60;
        return (byte) (mChannel << 2);
    }

    private static byte[] epc(byte[][] tag) {
        return Arrays.copyOfRange(tag[EPC], 4, tag[EPC].length);
    }

    private static byte[] frame(byte address, byte cmd, byte... data) {
        byte[] frame = concat(new byte[]{(byte) 0xA0, (byte) (data.length + 3), address, cmd}, data, new byte[1]);
        frame[frame.length - 1] = check(frame, frame.length - 1);
        return frame;
    }

    private static byte check(byte[] frame, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += frame[i];
        }
        return (byte) (~sum + 1);
    }

    private static byte[] concat(byte[]... parts) {
        byte[] all = new byte[0];
        for (byte[] part : parts) {
            int at = all.length;
            all = Arrays.copyOf(all, at + part.length);
            System.arraycopy(part, 0, all, at, part.length);
        }
        return all;
    }

    private static String hex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
