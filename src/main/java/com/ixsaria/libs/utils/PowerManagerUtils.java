package com.ixsaria.libs.utils;

import android.os.PowerManager;

/**
 * Switches the power of a serial port through the handheld's power service. That switch is the
 * device maker's addition to PowerManager, setUartPower(int uart, boolean on), which stock Android
 * and Robolectric lack: it is looked up by reflection, and where it is absent this logs and
 * returns, so the port still opens.
 */
public class PowerManagerUtils {

    public static void open(PowerManager powerManager, int uart) {
        setUartPower(powerManager, uart, true);
    }

    public static void close(PowerManager powerManager, int uart) {
        setUartPower(powerManager, uart, false);
    }

    private static void setUartPower(PowerManager powerManager, int uart, boolean on) {
        try {
            powerManager.getClass().getMethod("setUartPower", int.class, boolean.class)
                    .invoke(powerManager, uart, on);
        } catch (Exception e) {
            LogUtils.e("javen", "no uart power switch: " + e);
        }
    }
}
