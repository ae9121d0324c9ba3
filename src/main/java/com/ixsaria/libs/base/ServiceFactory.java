/*
 * Maps a service name to a newly built SerialPortService, each one constructed with the Config
 * looked up under that same name. A new instance is created on every call, so callers that need
 * one shared service must keep the result themselves. HF and any unrecognized name yield null.
 */
package com.ixsaria.libs.base;

import com.ixsaria.libs.barcode.impl.BarcodeService;
import com.ixsaria.libs.base.abstrat.SerialPortService;
import com.ixsaria.libs.base.config.Config;
import com.ixsaria.libs.beidou_1.impl.Beidou1Service;
import com.ixsaria.libs.custom.impl.CustomService;
import com.ixsaria.libs.lf.impl.LFService;
import com.ixsaria.libs.rtk.impl.RtkService;
import com.ixsaria.libs.uhf.impl.UHFService;
import com.ixsaria.libs.zigbee.impl.ZigbeeService;

public class ServiceFactory {

	/**
	 * These strings are both the names accepted by getService and the keys passed to
	 * Config.getConfig.
	 */
	public static final String UHF = "uhf";
	public static final String HF = "hf";
	public static final String LF = "lf";
	public static final String BEIDOU_1 = "beidou_1";
	public static final String RTK = "rtk";
	public static final String CUSTOM = "custom";
	public static final String ZIGBEE = "zigbee";
	public static final String BARCODE = "barcode";

	/**
	 * Comparing constant.equals(argument) means a null name matches nothing and returns null
	 * rather than throwing.
	 */
	public static SerialPortService getService(String serviceDescribe) {
		SerialPortService service = null;
		if (UHF.equals(serviceDescribe)) {
			service = new UHFService(Config.getConfig(UHF));
		} else if (HF.equals(serviceDescribe)) {
			// HF 没有对应的服务，返回 null
		} else if (LF.equals(serviceDescribe)) {
			service = new LFService(Config.getConfig(LF));
		} else if (BEIDOU_1.equals(serviceDescribe)) {
			service = new Beidou1Service(Config.getConfig(BEIDOU_1));
		} else if (RTK.equals(serviceDescribe)) {
			service = new RtkService(Config.getConfig(RTK));
		} else if (CUSTOM.equals(serviceDescribe)) {
			service = new CustomService(Config.getConfig(CUSTOM));
		} else if (BARCODE.equals(serviceDescribe)) {
			service = new BarcodeService(Config.getConfig(BARCODE));
		} else if (ZIGBEE.equals(serviceDescribe)) {
			service = new ZigbeeService(Config.getConfig(ZIGBEE));
		}
		return service;
	}
}
