/*
 * Runs each reader job in turn through UHFManager and prints every reply with its command and
 * error byte. It then shows that open(null) throws and that the manager reports closed after
 * close. Each step waits for the number of replies it causes; a missing reply costs five seconds
 * but doesn't fail the run.
 */
package com.ixsaria.libs.uhf;

import android.content.Context;
import android.os.SystemClock;

import com.ixsaria.libs.base.MessageResult;
import com.ixsaria.libs.base.config.Config;
import com.ixsaria.libs.stubs.StubReader;
import com.ixsaria.libs.uhf.base.MemBank;
import com.ixsaria.libs.uhf.impl.UHF;
import com.ixsaria.libs.uhf.impl.UHFModelListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The README's example, against the stand-in reader; out of the default test run:
 * mvn -B test -Dtest=UHFExample
 */
@RunWith(RobolectricTestRunner.class)
public class UHFExample {

    private final BlockingQueue<MessageResult> mResults = new LinkedBlockingQueue<>();

    @Test
    public void run() throws Exception {
        StubReader reader = new StubReader(Config.getConfig("uhf").Path);
        Context context = RuntimeEnvironment.getApplication();
        UHFManager manager = UHFManager.getInstance();
        manager.open(context);
        manager.register(new UHFModelListener() {
            @Override
            public void onReceice(MessageResult result) {
                // getCmd and getError are bytes, so they are masked with 0xFF to print 0x80
                // instead of a negative number.
                UHFResult uhfResult = (UHFResult) result;
                System.out.printf("cmd 0x%02X, error 0x%02X, %s%n", uhfResult.getCmd() & 0xFF,
                        uhfResult.getError() & 0xFF, uhfResult.getBundle());
                mResults.add(result);
            }

            @Override
            public void onLostConnect(Exception e) {
                System.out.println("lost connection: " + e);
            }
        });
        UHF uhf = manager.getUHF();
        uhf.getFirmwareVersion();
        await(1);
        uhf.inventory();
        await(1);
        uhf.realTimeInventory();
        // One reply per tag plus a closing summary.
        await(reader.getTagCount() + 1);
        // Writes two words at word 0 of the user bank, which the read below fetches back.
        uhf.write("00000000", MemBank.USER, (byte) 0, new byte[]{0x12, 0x34, 0x56, 0x78});
        await(1);
        uhf.read("00000000", MemBank.USER, (byte) 0, (byte) 2);
        await(1);
        // Picks the tag at index 1 by its EPC before the TID read.
        uhf.setAccess(reader.getEpc(1));
        await(1);
        uhf.readTid("00000000", (byte) 6, (byte) 0, (byte) 0);
        await(1);
        // open(null) throws NullPointerException; catching it lets the close below still run.
        try {
            manager.open(null);
        } catch (NullPointerException e) {
            System.out.println("open(null): " + e.getMessage());
        }
        manager.close(manager.getModel(), context);
        System.out.println("open after close: " + manager.isOpen());
        reader.close();
    }

    /**
     * Waits for count results, then moves Robolectric's clock past the 100 ms that the library
     * keeps between two commands.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            mResults.poll(5, TimeUnit.SECONDS);
        }
        SystemClock.sleep(100);
    }
}
