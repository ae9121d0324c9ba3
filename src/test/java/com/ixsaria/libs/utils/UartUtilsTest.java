/*
 * UartUtils.isOpen for UHF_POWER follows the value SettingsUtils.putInt stores under UHF on
 * Robolectric's application context: false before any write, true after 1, false after 0.
 */
package com.ixsaria.libs.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UartUtilsTest {

    @Test
    public void isOpenFollowsPutInt() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh test application has no stored value, and isOpen reads that as closed.
        assertFalse(UartUtils.isOpen(context, UartUtils.UHF_POWER));
        SettingsUtils.putInt(context, SettingsUtils.UHF, 1);
        assertTrue(UartUtils.isOpen(context, UartUtils.UHF_POWER));
        SettingsUtils.putInt(context, SettingsUtils.UHF, 0);
        assertFalse(UartUtils.isOpen(context, UartUtils.UHF_POWER));
    }
}
