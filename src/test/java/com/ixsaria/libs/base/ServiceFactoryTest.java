/*
 * Checks that ServiceFactory.getService maps each known name to its service class and that
 * getDescribe echoes the name back. HF, null and an unknown name such as "UHF" all give null.
 */
package com.ixsaria.libs.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixsaria.libs.barcode.impl.BarcodeService;
import com.ixsaria.libs.base.abstrat.SerialPortService;
import com.ixsaria.libs.beidou_1.impl.Beidou1Service;
import com.ixsaria.libs.custom.impl.CustomService;
import com.ixsaria.libs.lf.impl.LFService;
import com.ixsaria.libs.rtk.impl.RtkService;
import com.ixsaria.libs.uhf.impl.UHFService;
import com.ixsaria.libs.zigbee.impl.ZigbeeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {

	@Test
	public void eachNameToItsServiceElseNull() {
		Object[][] services = {{ServiceFactory.UHF, UHFService.class}, {ServiceFactory.LF, LFService.class},
				{ServiceFactory.BEIDOU_1, Beidou1Service.class}, {ServiceFactory.RTK, RtkService.class},
				{ServiceFactory.CUSTOM, CustomService.class}, {ServiceFactory.BARCODE, BarcodeService.class},
				{ServiceFactory.ZIGBEE, ZigbeeService.class}};
		for (Object[] entry : services) {
			SerialPortService service = ServiceFactory.getService((String) entry[0]);
			assertEquals(entry[1], service.getClass());
			// Each RawService subclass returns the name it passed to super, so this holds for
			// every raw service in the table.
			assertEquals(entry[0], service.getDescribe());
		}
		assertNull(ServiceFactory.getService(ServiceFactory.HF));
		assertNull(ServiceFactory.getService(null));
		assertNull(ServiceFactory.getService("UHF"));
	}
}
