/*
 * Reads an XML file of device settings while Config is being initialized, registering one Config
 * per element, then loads two native libraries. A missing or unreadable file is only logged, so
 * Config falls back to its defaults. Parse and IO errors are printed, and entries registered
 * before the error stay in the map.
 */
package com.ixsaria.libs.base.config;

import android.os.Environment;
import android.util.Xml;

import com.ixsaria.libs.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigParser {
	public static final String TAG = "javen";
	/**
	 * Resolves to ixsaria/etc/ixsaria-config.xml under the Android data directory, usually /data.
	 */
	private static final File CONFIG_FILE = new File(Environment.getDataDirectory(),
			"ixsaria" + File.separator + "etc" + File.separator + "ixsaria-config.xml");
	
	public static void init() {
		LogUtils.d(TAG, CONFIG_FILE.getAbsolutePath());
		Parser(CONFIG_FILE);
		
		// Runs even when no file was parsed, since Parser returns instead of throwing.
		System.loadLibrary("model");
		System.loadLibrary("stage");
	}
	
	private static void Parser(File configFile) {
		if(!configFile.exists()) {
			LogUtils.d(TAG, "configFile not exist");
			return;
		}
		
		if(!configFile.canRead()) {
			LogUtils.d(TAG, "configFile not permission read");
			return;
		}
		
		LogUtils.d(TAG, "start parser config file");
		StartParser(configFile);
		LogUtils.d(TAG, "end parser config file");
	}
	
	private static void StartParser(File configFile) {
		XmlPullParser parser = Xml.newPullParser();    //由android.util.Xml创建一个XmlPullParser实例   
		FileInputStream input = null;
		try {
			input = new FileInputStream(configFile);
			parser.setInput(input, "UTF-8");               //设置输入流 并指明编码方式 
			int type = parser.getEventType();             
			while (type != XmlPullParser.END_DOCUMENT) {         
				switch (type) {                                       
				case XmlPullParser.START_TAG:        
					// element attributes: baudrate, uart; element text: device path
					if(parser.getAttributeCount() > 0) {
						String name = parser.getName();
						// Attributes are taken by position, not by name: the first is the baudrate
						// and the second the uart. An element lacking either, or with a value that
						// is not a number, is skipped.
						int baudrate, uart;
						try {
							baudrate = Integer.valueOf(parser.getAttributeValue(0));
							uart = Integer.valueOf(parser.getAttributeValue(1));
						} catch (NumberFormatException | IndexOutOfBoundsException e) {
							e.printStackTrace();
							// Leaves only the switch, so the loop goes on with the next event.
							break;
						}
						
						// Steps to the event right after the start tag, expected to be the
						// element's text; the next() at the loop's end then moves past it.
						parser.next();
						String path = parser.getText();	
						Config config = new Config();
						config.Name = name;
						config.Path = path;
						config.Baudrate = baudrate;
						config.Uart = uart;
						Config.put(config);
						LogUtils.d(TAG, config.toString());
					}
					break;                                      
				case XmlPullParser.END_TAG:          
				default:
					break;                             
				}                                                   
				type = parser.next();                               
			} 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
