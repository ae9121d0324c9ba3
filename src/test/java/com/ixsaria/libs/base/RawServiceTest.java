/*
 * Opens the raw service for the LF name and writes seven bytes into the other end of its port. It
 * checks that the bytes come back unchanged through one or more RawResults, then that close leaves
 * the service closed and refusing listeners.
 */
package com.ixsaria.libs.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixsaria.libs.base.abstrat.SerialPortService;
import com.ixsaria.libs.base.config.Config;
import com.ixsaria.libs.stubs.SocatPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A device without a parsed protocol (lf here), from ServiceFactory, on a socat port whose other
 * end the test writes as the device.
 */
@RunWith(RobolectricTestRunner.class)
public class RawServiceTest {

	@Test
	public void handsOnWhatTheDeviceSends() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SocatPort port = new SocatPort(Config.getConfig(ServiceFactory.LF).Path);
		SerialPortService service = ServiceFactory.getService(ServiceFactory.LF);
		BlockingQueue<MessageResult> results = new LinkedBlockingQueue<>();
		ModelListener listener = new ModelListener() {
			@Override
			public void onReceice(MessageResult result) {
				results.add(result);
			}

			@Override
			public void onLostConnect(Exception e) {
			}
		};
		// Holds 0xA0, the uhf frame head, and 0xFF; a raw service must pass these on like any
		// other byte.
		byte[] sent = {0x02, 0x31, 0x32, (byte) 0xA0, 0x00, (byte) 0xFF, 0x03};
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		try {
			service.open(context);
			assertTrue(service.isOpen());
			assertTrue(service.register(listener));
			port.getOutputStream().write(sent);
			// The bytes may arrive split over several reads, so chunks are joined until all seven
			// are in; five seconds with nothing fails through assertNotNull.
			while (received.size() < sent.length) {
				RawResult result = (RawResult) results.poll(5, TimeUnit.SECONDS);
				assertNotNull(result);
				received.write(result.getData());
			}
		} finally {
			service.close(context);
			port.close();
		}
		assertArrayEquals(sent, received.toByteArray());
		assertFalse(service.isOpen());
		// close cleared the dispatcher, so register now gives false.
		assertFalse(service.register(listener));
	}
}
