/*
 * Drives the reader through UHFManager against a StubReader on the uhf port. Every reply and
 * lost-connection exception goes, in arrival order, into one queue. Each test creates a new
 * StubReader before opening the manager and registers its listener; both are closed afterwards.
 * Replies are checked by command byte, by status 0x10 where success is expected, and against the
 * values the StubReader reports.
 */
package com.ixsaria.libs.uhf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.ixsaria.libs.base.MessageResult;
import com.ixsaria.libs.base.config.Config;
import com.ixsaria.libs.stubs.StubReader;
import com.ixsaria.libs.uhf.base.MemBank;
import com.ixsaria.libs.uhf.base.ResultBundle;
import com.ixsaria.libs.uhf.base.StringTool;
import com.ixsaria.libs.uhf.impl.UHF;
import com.ixsaria.libs.uhf.impl.UHFModelListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The reader's jobs through UHFManager, as an app calls it, against the stand-in reader.
 */
@RunWith(RobolectricTestRunner.class)
public class UHFManagerTest {

    private static final String PASSWORD = "00000000";

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final UHFManager mManager = UHFManager.getInstance();
    private final Listener mListener = new Listener();
    private StubReader mReader;

    private static class Listener implements UHFModelListener {
        /**
         * Holds both MessageResults and Exceptions, so a test sees replies and connection loss in
         * the one order they arrived.
         */
        final BlockingQueue<Object> mEvents = new LinkedBlockingQueue<>();

        @Override
        public void onReceice(MessageResult result) {
            mEvents.add(result);
        }

        @Override
        public void onLostConnect(Exception e) {
            mEvents.add(e);
        }

        Object next() throws InterruptedException {
            // Five seconds without an event fails the test instead of hanging it.
            Object event = mEvents.poll(5, TimeUnit.SECONDS);
            if (event == null) {
                fail("nothing reached the listener");
            }
            return event;
        }

        UHFResult nextResult(int cmd) throws InterruptedException {
            UHFResult result = (UHFResult) next();
            // getCmd is a byte, so commands of 0x80 and above read as negative unless masked; 0x89
            // would be -119.
            assertEquals(cmd, result.getCmd() & 0xFF);
            return result;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The reader comes first so its port exists when open runs; openRefusesNullAndAMissingPort
        // shows that without it open leaves the manager closed.
        mReader = new StubReader(Config.getConfig("uhf").Path);
        mManager.open(mContext);
        assertTrue(mManager.register(mListener));
    }

    @After
    public void tearDown() throws Exception {
        mManager.close(mManager.getModel(), mContext);
        mReader.close();
    }

    @Test
    public void openRefusesNullAndAMissingPort() throws Exception {
        assertTrue(mManager.isOpen());
        try {
            // A null context throws NullPointerException and leaves the open connection as it was.
            mManager.open(null);
            fail("open(null) was taken");
        } catch (NullPointerException expected) {
            assertTrue(mManager.isOpen());
        }
        mManager.close(mManager.getModel(), mContext);
        mReader.close();
        // With the reader closed there is no port, so open throws nothing yet isOpen stays false.
        mManager.open(mContext);
        assertFalse(mManager.isOpen());
    }

    @Test
    public void registerAndUnregister() throws Exception {
        Listener other = new Listener();
        // A null listener and the one already registered in setUp are both refused.
        assertFalse(mManager.register((UHFModelListener) null));
        assertFalse(mManager.register(mListener));
        assertTrue(mManager.register(other));
        assertTrue(mManager.unregister(mListener));
        assertFalse(mManager.unregister(mListener));
        // Only the listener still registered gets the reply; the unregistered one's queue stays
        // empty.
        mManager.getUHF().getFirmwareVersion();
        other.nextResult(0x72);
        assertTrue(mListener.mEvents.isEmpty());
    }

    @Test
    public void firmwareVersion() throws Exception {
        mManager.getUHF().getFirmwareVersion();
        Bundle bundle = mListener.nextResult(0x72).getBundle();
        assertEquals(StubReader.MAJOR, bundle.getInt(ResultBundle.MAJOR));
        assertEquals(StubReader.MINOR, bundle.getInt(ResultBundle.MINOR));
    }

    @Test
    public void inventoryCountsTheTags() throws Exception {
        mManager.getUHF().inventory();
        UHFResult result = mListener.nextResult(0x80);
        assertEquals(0x10, result.getError());
        // The summary's tag count equals the number of tags the StubReader holds.
        assertEquals(mReader.getTagCount(), result.getBundle().getInt(ResultBundle.TAG_COUNT));
    }

    @Test
    public void realTimeInventoryReportsEveryTag() throws Exception {
        mManager.getUHF().realTimeInventory();
        // One 0x89 reply per tag, in the StubReader's order, each with its EPC, then a summary
        // whose TOTAL_READ equals the tag count.
        for (int i = 0; i < mReader.getTagCount(); i++) {
            UHFResult result = mListener.nextResult(0x89);
            assertEquals(0x10, result.getError());
            assertEquals(mReader.getEpc(i), result.getBundle().getString(ResultBundle.EPC));
        }
        Bundle summary = mListener.nextResult(0x89).getBundle();
        assertEquals(mReader.getTagCount(), summary.getInt(ResultBundle.TOTAL_READ));
    }

    @Test
    public void writeThenReadBack() throws Exception {
        // Writes four bytes, two words, at word 2. Reading three words from word 1 then gives word
        // 1, still zero, followed by the written words: 00 00 12 34 56 78.
        mManager.getUHF().write(PASSWORD, MemBank.USER, (byte) 2, new byte[]{0x12, 0x34, 0x56, 0x78});
        UHFResult written = mListener.nextResult(0x82);
        assertEquals(0x10, written.getError());
        // With no access match set, the reply names the tag at index 0.
        assertEquals(mReader.getEpc(0), written.getBundle().getString(ResultBundle.EPC));
        // Moves Robolectric's clock past the gap the library keeps between commands, as
        // UHFExample's await does.
        SystemClock.sleep(100);
        mManager.getUHF().read(PASSWORD, MemBank.USER, (byte) 1, (byte) 3);
        UHFResult read = mListener.nextResult(0x81);
        assertEquals(0x10, read.getError());
        assertArrayEquals(new byte[]{0, 0, 0x12, 0x34, 0x56, 0x78},
                read.getBundle().getByteArray(ResultBundle.DATA));
    }

    @Test
    public void setAccessSelectsTheTag() throws Exception {
        mManager.getUHF().setAccess(mReader.getEpc(2));
        assertEquals(0x10, mListener.nextResult(0x85).getError());
        SystemClock.sleep(100);
        // Six words from word 2 of the EPC bank cover the 12-byte EPC; the reply must name the tag
        // chosen by setAccess, index 2.
        mManager.getUHF().read(PASSWORD, MemBank.EPC, (byte) 2, (byte) 6);
        assertEquals(mReader.getEpc(2), mListener.nextResult(0x81).getBundle().getString(ResultBundle.EPC));
    }

    @Test
    public void readTid() throws Exception {
        // Six TID words give 12 bytes, compared as upper-case hex with the StubReader's TID for
        // tag 0.
        mManager.getUHF().readTid(PASSWORD, (byte) 6, (byte) 0, (byte) 0);
        byte[] tid = mListener.nextResult(0x81).getBundle().getByteArray(ResultBundle.DATA);
        assertEquals(mReader.getTid(0), StringTool.byteArrayToString(tid, 0, tid.length));
    }

    @Test
    public void readersErrorStatusReachesTheListener() throws Exception {
        // A password other than "00000000" makes the StubReader answer WRONG_PASSWORD, which
        // arrives as the result's error byte.
        mManager.getUHF().read("11111111", MemBank.USER, (byte) 0, (byte) 2);
        assertEquals(StubReader.WRONG_PASSWORD, mListener.nextResult(0x81).getError());
    }

    @Test
    public void lostConnectionReachesTheListener() throws Exception {
        // With the reader closed, sending a command ends in an IOException delivered to
        // onLostConnect instead of a result.
        mReader.close();
        mManager.getUHF().getFirmwareVersion();
        assertTrue(mListener.next() instanceof IOException);
    }

    @Test
    public void closeStopsTheThreadsAndFreesThePort() throws Exception {
        UHF uhf = mManager.getUHF();
        // Closes through the UHF object itself; both it and the manager must then report closed.
        mManager.close(uhf, mContext);
        assertFalse(mManager.isOpen());
        assertFalse(uhf.isOpen());
        // None of the four worker threads, matched by name, may still be alive.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            assertFalse(thread.getName(), thread.isAlive() && Arrays.asList("StageThread",
                    "Express thread", "data pack thread", "data dispatcher thread").contains(thread.getName()));
        }
        // register returning true shows close dropped the earlier registration, and the 0x10 reply
        // shows the port works again.
        mManager.open(mContext);
        assertTrue(mManager.register(mListener));
        mManager.getUHF().getFirmwareVersion();
        assertEquals(0x10, mListener.nextResult(0x72).getError());
    }
}
