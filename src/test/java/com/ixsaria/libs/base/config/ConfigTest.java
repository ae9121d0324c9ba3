/*
 * Reads three entries: uhf with a UART number, and barcode, whose Uart of -1 keeps RawService from
 * switching its power. The third, rtk, gives null from getConfig instead of a Config.
 */
package com.ixsaria.libs.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The config file is src/test/data/ixsaria/etc/ixsaria-config.xml; its rtk entry lacks the
 * uart and is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	@Test
	public void fileEntryThenBuiltInDefaultElseNull() {
		Config uhf = Config.getConfig("uhf");
		assertEquals("target/ttyUHF", uhf.Path);
		assertEquals(115200, uhf.Baudrate);
		assertEquals(2, uhf.Uart);
		Config barcode = Config.getConfig("barcode");
		assertEquals("/dev/tty1WK1", barcode.Path);
		assertEquals(9600, barcode.Baudrate);
		assertEquals(-1, barcode.Uart);
		assertNull(Config.getConfig("rtk"));
		assertEquals("target/ttyLF", Config.getConfig("lf").Path);
	}
}
