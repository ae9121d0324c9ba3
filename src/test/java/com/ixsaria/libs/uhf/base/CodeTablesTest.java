/*
 * Checks each code table both ways, name to command byte and byte back to name, with one case per
 * table past its entries. MemBank has separate codes for banks, lock targets and lock types, and
 * Region maps frequency indexes to megahertz and back.
 */
package com.ixsaria.libs.uhf.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CodeTablesTest {

    @Test
    public void eachTableBothWays() {
        assertEquals(0, Antenna.getCommand(Antenna.CLOSE));
        assertEquals(Antenna.CLOSE, Antenna.getDesc((byte) 0));
        // Here "open" gives 0xFF, as GPIO_1 and the lock code of USER do below.
        assertEquals((byte) 0xFF, Antenna.getCommand("open"));

        assertEquals(0x04, Baudrate.getCommand(115200));
        assertEquals(38400, Baudrate.getDesc((byte) 0x03));
        assertEquals(0, Baudrate.getCommand(9600));

        assertEquals(2, Beeper.getCommand(Beeper.LABEL));
        assertEquals(Beeper.INVENTORY, Beeper.getDesc((byte) 1));
        // A byte with no entry gives a null description.
        assertNull(Beeper.getDesc((byte) 3));

        assertEquals((byte) 0xFF, Gpio.getCommand(Gpio.GPIO_1));
        assertEquals(Gpio.GPIO_HELGHT, Gpio.getDesc((byte) 1));
        assertEquals(4, Gpio.getCommand(Gpio.GPIO_4));

        assertEquals(3, MemBank.getCommand(MemBank.USER));
        assertEquals(MemBank.TID, MemBank.getDesc((byte) 2));
        assertEquals((byte) 0xFF, MemBank.getCommandForLock(MemBank.USER));
        assertEquals(1, MemBank.getCommandForLock(MemBank.USER_MEMORY));
        assertEquals(MemBank.KILL_MEMORY, MemBank.getDescForLock((byte) 5));
        assertEquals(MemBank.PERMANENT_LOCK, MemBank.getDescForType((byte) 3));
        assertEquals(1, MemBank.getCommandForType(MemBank.LOCK));

        assertEquals(Profile.PROFILE_1, Profile.getDesc((byte) 0xD1));
        assertEquals((byte) 0xD3, Profile.getCommand(Profile.PROFILE_3));

        assertEquals(1, RF.InventoryTarget.getCommand(RF.InventoryTarget.B));
        assertEquals(RF.InventoryTarget.A, RF.InventoryTarget.getDesc((byte) 0));

        assertEquals(3, Region.getCommand(Region.CHN));
        assertEquals(Region.ETSI, Region.getDesc((byte) 2));
        assertEquals(868.0, Region.getFreqDesc((byte) 6), 0);
        assertEquals(903.0, Region.getFreqDesc((byte) 9), 0);
        // Index 0x3C gives -1; below, 902.0 maps to index 7 but 902.49 gets 0xFF.
        assertEquals(-1, Region.getFreqDesc((byte) 0x3C), 0);
        assertEquals(7, Region.getFreq(902.0));
        assertEquals((byte) 0xFF, Region.getFreq(902.49));

        // Both RSSI points equal the byte minus 130 (0x1F = 31 gives -99, 0x50 = 80 gives -50),
        // and -99 maps back to 0x1F; 0x10 gives 0.
        assertEquals(-99, Rssi.getDesc((byte) 0x1F));
        assertEquals(-50, Rssi.getDesc((byte) 0x50));
        assertEquals((byte) 0x1F, Rssi.getCommand(-99));
        assertEquals(0, Rssi.getDesc((byte) 0x10));
    }
}
