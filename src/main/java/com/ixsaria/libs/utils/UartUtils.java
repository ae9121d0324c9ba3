/*
 * Holds setting key names for device power lines and reads one back from the Android system
 * settings table to tell whether it is on.
 */
package com.ixsaria.libs.utils;

import android.content.Context;
import android.provider.Settings;

public class UartUtils {
    public static final String UHF_POWER = "uhf_power";         //UHF读卡
    public static final String IDCARD_POWER = "idcard_power";   //IDCARD
    public static final String LASTER_POWER = "laster_power";   //laster
    public static final String LED_POWER = "led_power";         //LED
    public static final String SCAN_POWER = "scan_power";       //SCAN
    public static final String FINGER_POWER = "finger_power";   //指纹
    public static final String ZIGBEE_POWER = "zigbee_power";   //zigbee
    public static final String UHF_PDN_POWER = "uhf_pdn_power"; //UHF读卡 引脚电源

    /**
     * 判断是否串口已打开
     */
    public static boolean isOpen(Context context, String uart) {
        // A missing key reads as the default 0, so it reports closed; any nonzero value, such as 1
        // or -1, counts as open.
        int state = Settings.System.getInt(context.getContentResolver(), uart, 0);
        if (state != 0) {
            return true;
        } else {
            return false;
        }
    }
}
