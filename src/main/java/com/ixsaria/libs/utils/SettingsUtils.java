/*
 * Writes an integer under a named key in the Android system settings table; the two constants are
 * key names it can be given.
 */
package com.ixsaria.libs.utils;

import android.content.Context;
import android.provider.Settings;

public class SettingsUtils {
    public static final String UHF = "uhf_power";//UHF读卡电源
    public static final String UHF_PDN = "uhf_pdn_power";//UHF读卡电源 引脚控制


    public static void putInt(Context context, String gpioName, int value) {
        Settings.System.putInt(context.getContentResolver(), gpioName, value);
    }
}
