/*
 * Keeps named serial-port settings (device path, baud rate, uart number) in a static map keyed by
 * name. Initializing this class runs ConfigParser.init, which fills the map through put. getConfig
 * reads from the map and adds fixed defaults for four known names that the file did not supply.
 */
package com.ixsaria.libs.base.config;

import java.util.HashMap;

public class Config {
	public String Name;
	public String Path;
	public int Baudrate;
	public int Uart;
	
	@Override
	public String toString() {
		return "Config [Name=" + Name + ", Path=" + Path + ", Baudrate="
				+ Baudrate + ", Uart=" + Uart + "]";
	}

	private static HashMap<String, Config> mConfigs = new HashMap<String, Config>(6);
	
	static {
		// Static initializers run in textual order, so mConfigs is already assigned when the
		// parser calls put here; moving this block above the field would make put hit a null map.
		ConfigParser.init();
	}
	
	static void put(Config config) {
		if(config == null) {
			return;
		}
		
		// A later element with the same name replaces the earlier one.
		mConfigs.put(config.Name, config);
	}
	
	public static Config getConfig(String name) {
		Config val = mConfigs.get(name);
		if(val == null) {
			// fall back to built-in defaults when the config file has no entry
			if("uhf".equals(name)) {
				addConfig(name, "/dev/ttyMT2", 115200, 2);
			} else if("lf".equals(name)) {
				addConfig(name, "/dev/ttyMT3", 9600, -1);
			} else if("barcode".equals(name)) {
				addConfig(name, "/dev/tty1WK1", 9600, -1);
			} else if("zigbee".equals(name)) {
				addConfig(name, "/dev/ttyMT2", 38400, 2);
			}
		}
		
		// Returns null for a name that is neither parsed nor one of the four defaults.
		return mConfigs.get(name);
	}
	
	private static void addConfig(String name, String path, int baudrate, int uart) {
		Config config = new Config();
		config.Name = name;
		config.Path = path;
		config.Baudrate = baudrate;
		config.Uart = uart;
		
		mConfigs.put(name, config);
	}
}
