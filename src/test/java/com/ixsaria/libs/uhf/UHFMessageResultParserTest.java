/*
 * Feeds UHFMessageResultParser frames built with MessageTran, in the form the reader sends them,
 * and checks the Bundle each reply becomes. It covers success and error statuses, inventory and
 * real-time tag reports, read, write, kill and lock replies, and command 0x8A. A data length that
 * fits none of a command's reply forms yields error code 0, and command 0x10 with no data yields
 * null.
 */
package com.ixsaria.libs.uhf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.ixsaria.libs.uhf.base.MessageTran;
import com.ixsaria.libs.uhf.base.Reader;
import com.ixsaria.libs.uhf.base.ResultBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reader's replies to the library's commands, each a frame as it is received.
 */
@RunWith(RobolectricTestRunner.class)
public class UHFMessageResultParserTest {

    /**
     * PC word 0x3000, then a 12-byte EPC; EPC is that EPC as upper-case hex.
     */
    private static final byte[] PC_EPC = {0x30, 0x00, (byte) 0xE2, 0x00, 0x00, 0x17, 0x22, 0x0A,
            0x01, 0x35, 0x15, 0x20, 0x00, 0x01};
    private static final String EPC = "E2000017220A013515200001";
    /** Channel 3 (866.5 MHz) in the upper six bits, antenna 2 in the low two. */
    private static final byte CHANNEL_3_ANTENNA_2 = (3 << 2) | 1;

    private final UHFMessageResultParser mParser = new UHFMessageResultParser(new Reader(115200));

    private Bundle parse(int cmd, byte... data) {
        // Encodes with address 0xFF and decodes the bytes again, so the parser gets a frame
        // exactly as received, check byte included.
        byte[] frame = new MessageTran((byte) 0xFF, (byte) cmd, data).getAryTranData();
        UHFResult result = (UHFResult) mParser.parser(new MessageTran(frame));
        assertEquals(cmd, result.getCmd() & 0xFF);
        // Each result's error byte must match the ERROR_CODE entry in its bundle.
        assertEquals(result.getError(), result.getBundle().getInt(ResultBundle.ERROR_CODE));
        return result.getBundle();
    }

    /** Tag count 1, data length, PC and EPC, CRC, tail. */
    private static byte[] tagReply(byte[] words, byte... tail) {
        // Byte 0 stays 0 and two zero CRC bytes follow the EPC; two words and a three-byte tail
        // give 3 + 14 + 2 + 2 + 3 = 24 bytes.
        byte[] reply = new byte[3 + PC_EPC.length + 2 + words.length + tail.length];
        reply[1] = 1;
        // Counts PC, EPC, CRC and words: 14 + 2 + 2 = 18 for two bytes of words.
        reply[2] = (byte) (PC_EPC.length + 2 + words.length);
        System.arraycopy(PC_EPC, 0, reply, 3, PC_EPC.length);
        System.arraycopy(words, 0, reply, 3 + PC_EPC.length + 2, words.length);
        System.arraycopy(tail, 0, reply, reply.length - tail.length, tail.length);
        return reply;
    }

    /** Channel and antenna, PC and EPC, RSSI byte 0x50 (-50 dBm). */
    private static byte[] realTimeTag() {
        // One channel/antenna byte, 14 bytes of PC and EPC, one RSSI byte: 16 in all.
        byte[] tag = new byte[PC_EPC.length + 2];
        tag[0] = CHANNEL_3_ANTENNA_2;
        System.arraycopy(PC_EPC, 0, tag, 1, PC_EPC.length);
        tag[tag.length - 1] = 0x50;
        return tag;
    }

    @Test
    public void successErrorStatusAndALengthThatFitsNoForm() {
        // Two data bytes make a version reply: major 8, minor 2, status 0x10.
        Bundle version = parse(0x72, (byte) 8, (byte) 2);
        assertEquals(0x10, version.getInt(ResultBundle.ERROR_CODE));
        assertEquals(8, version.getInt(ResultBundle.MAJOR));
        assertEquals(2, version.getInt(ResultBundle.MINOR));
        // Nine bytes: tag count from bytes 1–2 (3), read rate from bytes 3–4 (6), and total reads
        // from the big-endian bytes 00 01 00 02, giving 0x10002.
        Bundle inventory = parse(0x80, (byte) 0, (byte) 0, (byte) 3, (byte) 0, (byte) 6, (byte) 0,
                (byte) 1, (byte) 0, (byte) 2);
        assertEquals(3, inventory.getInt(ResultBundle.TAG_COUNT));
        assertEquals(6, inventory.getInt(ResultBundle.READ_RATE));
        assertEquals(0x10002, inventory.getInt(ResultBundle.TOTAL_READ));
        // A single byte is the status itself, whether success or error.
        assertEquals(0x10, parse(0x85, (byte) 0x10).getInt(ResultBundle.ERROR_CODE));
        assertEquals(0x31, parse(0x85, (byte) 0x31).getInt(ResultBundle.ERROR_CODE));
        assertEquals(0x33, parse(0x81, (byte) 0x33).getInt(ResultBundle.ERROR_CODE));
        // Three bytes fit no 0x80 form and two fit no 0x81 form, so the error code is 0.
        assertEquals(0, parse(0x80, (byte) 1, (byte) 2, (byte) 3).getInt(ResultBundle.ERROR_CODE));
        assertEquals(0, parse(0x81, (byte) 1, (byte) 2).getInt(ResultBundle.ERROR_CODE));
        assertNull(mParser.parser(new MessageTran((byte) 0xFF, (byte) 0x10, new byte[0])));
    }

    @Test
    public void realTimeInventoryTagAndSummary() {
        // Low two bits 1 give antenna 2, the upper bits channel 3; PC is the first two bytes of
        // the PC/EPC block as hex.
        Bundle read = parse(0x89, realTimeTag());
        assertEquals(EPC, read.getString(ResultBundle.EPC));
        assertEquals("3000", read.getString(ResultBundle.PC));
        assertEquals(-50, read.getInt(ResultBundle.RSSI));
        assertEquals(2, read.getInt(ResultBundle.ANT_ID));
        assertEquals(866.5, read.getDouble(ResultBundle.FREQUENCY), 0);
        // Seven bytes form the summary: read rate from bytes 1–2 (5), total reads from bytes 3–6,
        // 00 00 01 09 = 0x109.
        Bundle summary = parse(0x89, (byte) 0, (byte) 0, (byte) 5, (byte) 0, (byte) 0, (byte) 1, (byte) 9);
        assertEquals(5, summary.getInt(ResultBundle.READ_RATE));
        assertEquals(0x109, summary.getInt(ResultBundle.TOTAL_READ));
    }

    @Test
    public void readAndWriteReportTheirTagAndChannel() {
        // A read reply with two data bytes; it counts as success 0x10, and antenna and frequency
        // come from the channel/antenna byte in the tail.
        Bundle read = parse(0x81, tagReply(new byte[]{0x12, 0x34}, (byte) 2, CHANNEL_3_ANTENNA_2, (byte) 1));
        assertEquals(0x10, read.getInt(ResultBundle.ERROR_CODE));
        assertEquals(EPC, read.getString(ResultBundle.EPC));
        assertArrayEquals(new byte[]{0x12, 0x34}, read.getByteArray(ResultBundle.DATA));
        assertEquals(2, read.getInt(ResultBundle.ANT_ID));
        assertEquals(866.5, read.getDouble(ResultBundle.FREQUENCY), 0);
        // For a write the tail's first byte is the status: 0x10 here, 0x34 below.
        Bundle written = parse(0x82, tagReply(new byte[0], (byte) 0x10, CHANNEL_3_ANTENNA_2, (byte) 1));
        assertEquals(0x10, written.getInt(ResultBundle.ERROR_CODE));
        assertEquals(EPC, written.getString(ResultBundle.EPC));
        assertEquals(866.5, written.getDouble(ResultBundle.FREQUENCY), 0);
        assertEquals(0x34, parse(0x82, tagReply(new byte[0], (byte) 0x34, CHANNEL_3_ANTENNA_2, (byte) 1))
                .getInt(ResultBundle.ERROR_CODE));
    }

    @Test
    public void killLockAndFastSwitchReplies() {
        // The tail's last byte, 1, becomes KILL_COUNT here and LOCK_COUNT for 0x83.
        Bundle killed = parse(0x84, tagReply(new byte[0], (byte) 0x10, CHANNEL_3_ANTENNA_2, (byte) 1));
        assertEquals(EPC, killed.getString(ResultBundle.EPC));
        assertEquals(866.5, killed.getDouble(ResultBundle.FREQUENCY), 0);
        assertEquals(1, killed.getInt(ResultBundle.KILL_COUNT));
        Bundle locked = parse(0x83, tagReply(new byte[0], (byte) 0x10, CHANNEL_3_ANTENNA_2, (byte) 1));
        assertEquals(866.5, locked.getDouble(ResultBundle.FREQUENCY), 0);
        assertEquals(1, locked.getInt(ResultBundle.LOCK_COUNT));
        // Command 0x8A takes the same tag form as 0x89.
        Bundle tag = parse(0x8A, realTimeTag());
        assertEquals(EPC, tag.getString(ResultBundle.EPC));
        assertEquals(-50, tag.getInt(ResultBundle.RSSI));
        assertEquals(866.5, tag.getDouble(ResultBundle.FREQUENCY), 0);
        // Two bytes: antenna byte 1, reported as antenna 2, and error 0x22.
        Bundle missing = parse(0x8A, (byte) 1, (byte) 0x22);
        assertEquals(2, missing.getInt(ResultBundle.ANT_ID));
        assertEquals(0x22, missing.getInt(ResultBundle.ERROR_CODE));
        // TOTAL_READ and command_duration are both expected as 258 (0x102); 01 02 sits at bytes
        // 1–2 and, as 00 00 01 02, at bytes 3–6.
        Bundle summary = parse(0x8A, (byte) 0, (byte) 1, (byte) 2, (byte) 0, (byte) 0, (byte) 1, (byte) 2);
        assertEquals(258, summary.getInt(ResultBundle.TOTAL_READ));
        assertEquals(258, summary.getInt("command_duration"));
    }
}
