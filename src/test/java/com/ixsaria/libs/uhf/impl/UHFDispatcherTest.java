/*
 * Feeds serial chunks to UHFDispatcher.assemblyData and checks how it rebuilds frames. A partial
 * frame is kept until the rest arrives, and bytes before a frame head are dropped. A chunk with
 * several frames returns one per call, the later ones on calls with an empty chunk.
 */
package com.ixsaria.libs.uhf.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixsaria.libs.uhf.base.MessageTran;
import com.ixsaria.libs.uhf.base.Reader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UHFDispatcherTest {

    /**
     * JUnit builds a new instance per test, so each test starts with an empty buffer; tearDown
     * quits the dispatcher.
     */
    private final UHFDispatcher mDispatcher = new UHFDispatcher(new Reader(115200));

    @After
    public void tearDown() {
        mDispatcher.quit();
    }

    /**
     * Builds the wire bytes of one frame through MessageTran, with address 0xFF.
     */
    private static byte[] frame(int cmd, byte... data) {
        return new MessageTran((byte) 0xFF, (byte) cmd, data).getAryTranData();
    }

    private MessageTran assemble(byte[] chunk) {
        return (MessageTran) mDispatcher.assemblyData(chunk, chunk.length);
    }

    @Test
    public void frameSplitOverTwoChunks() {
        byte[] frame = frame(0x72, (byte) 8, (byte) 2);
        // Three bytes are not a whole frame, so nothing is returned yet.
        assertNull(assemble(Arrays.copyOf(frame, 3)));
        MessageTran tran = assemble(Arrays.copyOfRange(frame, 3, frame.length));
        assertEquals(0x72, tran.getCmd());
        assertArrayEquals(new byte[]{8, 2}, tran.getAryData());
    }

    @Test
    public void junkBeforeAHeadIsDropped() {
        byte[] frame = frame(0x72, (byte) 8, (byte) 2);
        byte[] chunk = new byte[frame.length + 2];
        chunk[0] = 0x11;
        chunk[1] = 0x22;
        System.arraycopy(frame, 0, chunk, 2, frame.length);
        assertArrayEquals(new byte[]{8, 2}, assemble(chunk).getAryData());
        // The frame was used up, so an empty chunk finds nothing.
        assertNull(assemble(new byte[0]));
    }

    @Test
    public void everyWholeFrameOfAChunkInOrder() {
        byte[] first = frame(0x72, (byte) 8, (byte) 2);
        byte[] second = frame(0x80, (byte) 0x31);
        byte[] third = frame(0x89, (byte) 1);
        byte[] chunk = new byte[first.length + second.length + 3];
        System.arraycopy(first, 0, chunk, 0, first.length);
        System.arraycopy(second, 0, chunk, first.length, second.length);
        System.arraycopy(third, 0, chunk, first.length + second.length, 3);
        assertEquals(0x72, assemble(chunk).getCmd());
        // getCmd gives a byte, so 0x80 is compared as (byte) 0x80, which is -128.
        assertEquals((byte) 0x80, assemble(new byte[0]).getCmd());
        assertNull(assemble(new byte[0]));
        // The rest of the third frame completes the three bytes kept since the first chunk.
        assertEquals((byte) 0x89, assemble(Arrays.copyOfRange(third, 3, third.length)).getCmd());
    }
}
