/*
 * toByteArray puts the low byte first and toByteArray2 the high byte first, shown on 0x81020304,
 * whose top byte exceeds 0x7F.
 */
package com.ixsaria.libs.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class IntUtilsTest {

    @Test
    public void fourBytesEitherOrder() {
        assertArrayEquals(new byte[]{0x04, 0x03, 0x02, (byte) 0x81}, IntUtils.toByteArray(0x81020304));
        assertArrayEquals(new byte[]{(byte) 0x81, 0x02, 0x03, 0x04}, IntUtils.toByteArray2(0x81020304));
    }
}
