/*
 * Turns the response payload of each reader command into a MessageResult carrying a Bundle of
 * decoded fields. parser switches on the command byte and hands the MessageTran to one handler per
 * command, and a few commands reuse another command's handler. Each handler reads the payload from
 * getAryData, puts the command and an error code into a new Bundle, and wraps them in a UHFResult
 * through assemblyResult. A one-byte payload is mostly a status code, with 0x10 treated as
 * success; longer payloads are decoded by fixed lengths or by a length byte they carry. Some
 * handlers also write confirmed or read-back settings into the shared Reader given to the
 * constructor.
 */
package com.ixsaria.libs.uhf;

import android.os.Bundle;

import com.ixsaria.libs.base.MessageResult;
import com.ixsaria.libs.uhf.base.MessageTran;
import com.ixsaria.libs.uhf.base.Profile;
import com.ixsaria.libs.uhf.base.Reader;
import com.ixsaria.libs.uhf.base.Region;
import com.ixsaria.libs.uhf.base.Rssi;
import com.ixsaria.libs.uhf.base.StringTool;
import com.ixsaria.libs.utils.LogUtils;
import com.ixsaria.libs.utils.StringUtils;

/**
 * UHF消息解析类，通过接收的数据包进行解析结果
 */
public class UHFMessageResultParser {
    /**
     * Shared reader settings that several handlers read and overwrite, so results parsed here
     * change what later calls on the same Reader return.
     */
    private Reader mReader;

    /**
     * The reader must be non-null, because the baud rate, address, output power, region, GPIO and
     * beeper handlers call methods on it without checking.
     */
    public UHFMessageResultParser(Reader reader){
        mReader = reader;
    }

    /**
     * Routes one response to its handler by command byte and returns that handler's result. A
     * command byte with no case returns null, so callers must handle a null result.
     */
    public MessageResult parser(MessageTran msgTran) {
        MessageResult result = null;
        // getCmd yields a byte, so command values 0x80 and above need a (byte) cast to match the
        // negative byte they become; 0x60 to 0x7E fit in a byte and need no cast.
        switch (msgTran.getCmd()) {
            case (byte) 0x80:
                result = processInventory(msgTran);
                break;
            case (byte) 0x81:
                result = processReadTag(msgTran);
                break;
            case (byte) 0x82:
                result = processWriteTag(msgTran);
                break;
            case (byte) 0x83:
                result = processLockTag(msgTran);
                break;
            case (byte) 0x84:
                result = processKillTag(msgTran);
                break;
            case (byte) 0x85:
                result = processSetAccessEpcMatch(msgTran);
                break;
            case (byte) 0x86:
                result = processGetAccessEpcMatch(msgTran);
                break;
            case (byte) 0x89:
                result = processRealTimeInventory(msgTran);
                break;
            case (byte) 0x8A:
                result = processFastSwitchInventory(msgTran);
                break;
            case (byte) 0x8B:
                result = processCustomizedSessionTargetInventory(msgTran);
                break;
            case (byte) 0x8C:
                result = processSetImpinjFastTid(msgTran);
                break;
            case (byte) 0x8D:
                result = processSetAndSaveImpinjFastTid(msgTran);
                break;
            case (byte) 0x8E:
                result = processGetImpinjFastTid(msgTran);
                break;
            case (byte) 0x90:
                result = processGetInventoryBuffer(msgTran);
                break;
            case (byte) 0x91:
                result = processGetAndResetInventoryBuffer(msgTran);
                break;
            case (byte) 0x92:
                result = processGetInventoryBufferTagCount(msgTran);
                break;
            case (byte) 0x93:
                result = processResetInventoryBuffer(msgTran);
                break;
            case (byte) 0xB0:
                result = processISO180006BInventory(msgTran);
                break;
            case (byte) 0xB1:
                result = processISO180006BReadTag(msgTran);
                break;
            case (byte) 0xB2:
                result = processISO180006BWriteTag(msgTran);
                break;
            case (byte) 0xB3:
                result = processISO180006BLockTag(msgTran);
                break;
            case (byte) 0xB4:
                result = processISO180006BQueryLockTag(msgTran);
                break;
            case 0x60:
                result = processReadGpioValue(msgTran);
                break;
            case 0x61:
                result = processWriteGpioValue(msgTran);
                break;
            case 0x62:
                result = processSetAntConnectionDetector(msgTran);
                break;
            case 0x63:
                result = processGetAntConnectionDetector(msgTran);
                break;
            case 0x66:
                result = processSetTemporaryOutputPower(msgTran);
                break;
            case 0x67:
                result = processSetReaderIdentifier(msgTran);
                break;
            case 0x68:
                result = processGetReaderIdentifier(msgTran);
                break;
            case 0x69:
                result = processSetRfLinkProfile(msgTran);
                break;
            case 0x6A:
                result = processGetRfLinkProfile(msgTran);
                break;
            case 0x70:
                result = processReset(msgTran);
                break;
            case 0x71:
                result = processSetUartBaudrate(msgTran);
                break;
            case 0x72:
                result = processGetFirmwareVersion(msgTran);
                break;
            case 0x73:
                result = processSetReaderAddress(msgTran);
                break;
            case 0x76:
                result = processSetOutputPower(msgTran);
                break;
            case 0x77:
                result = processGetOutputPower(msgTran);
                break;
            case 0x78:
                result = processSetFrequencyRegion(msgTran);
                break;
            case 0x79:
                result = processGetFrequencyRegion(msgTran);
                break;
            case 0x7A:
                result = processSetBeeperMode(msgTran);
                break;
            case 0x7B:
                result = processGetReaderTemperature(msgTran);
                break;
            case 0x7E:
                result = processGetRfPortReturnLoss(msgTran);
                break;
            // Unlisted commands fall through with result still null.
            default:
                break;
        }
        return result;
    }

    /**
     * Shows the pattern shared by most plain set commands: a one-byte payload is copied as the
     * status code, and any other length leaves errorCode at 0, which is neither success nor a
     * reader status.
     */
    private MessageResult processReset(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        // The byte is sign-extended when stored as an int, so a command such as 0x80 appears under
        // "cmd" as -128.
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Confirms a baud rate change and, only on status 0x10, updates the locally held baud rate
     * command.
     */
    private MessageResult processSetUartBaudrate(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
            if (errorCode == (byte)0x10) { // Set success
                // Update Baudrate Command at local
                short curBC = mReader.getBaudrateCommand();
                // Moves the high byte of the stored short into the low byte, for example 0x0400
                // becomes 0x0004. The same shift is used after address, output power, region and
                // beeper set commands succeed.
                curBC = (short)(curBC >> 8);
                mReader.setBaudrateCommand(curBC);
            }
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * A two-byte payload is the version itself, reported as success with major and minor; a
     * one-byte payload is a status code instead. The bytes are stored signed, so values of 0x80
     * and above come out negative.
     */
    private MessageResult processGetFirmwareVersion(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 2) {
            errorCode = 0x10;
            bundle.putInt("major", aryData[0]);
            bundle.putInt("minor", aryData[1]);
        } else if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Updates the stored reader address only when the one-byte status is 0x10; any other status
     * leaves the Reader untouched.
     */
    private MessageResult processSetReaderAddress(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
            // Compares the same byte already copied into errorCode, so this is the same success
            // test used by the other set handlers.
            if (aryData[0] == 0x10) {
                short address = mReader.getAddress();
                address = (short)(address >> 8);
                mReader.setAddress(address);
            }
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * On status 0x10, replaces the stored output power with the high byte of its current value; a
     * failed set leaves it as it was.
     */
    private MessageResult processSetOutputPower(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
            if (errorCode == 0x10) { // Success
                // Update outputPower at local
                short outputPower = mReader.getOutputPower();
                outputPower = (short)(outputPower >> 8);
                mReader.setOutputPower(outputPower);
            }
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * A one-byte payload here is the power value, not a status, so this command reports success
     * whenever exactly one byte arrives.
     */
    private MessageResult processGetOutputPower(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = 0x10;
            bundle.putInt("outputPower", aryData[0]);
            // Update outputPower setting value
            if (aryData[0] != mReader.getOutputPower()) {
                mReader.setOutputPower(aryData[0]);
            }
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * On status 0x10 the region, start and end frequency are all shifted together so the three
     * stay consistent.
     */
    private MessageResult processSetFrequencyRegion(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
            if (errorCode == 0x10) { // Set success
                // Update region setting value
                short region = mReader.getRegion();
                short startFreq = mReader.getStartFreq();
                short endFreq = mReader.getEndFreq();

                region = (short)(region >> 8);
                startFreq = (short)(startFreq >> 8);
                endFreq = (short)(endFreq >> 8);

                mReader.setRegion(region);
                mReader.setStartFreq(startFreq);
                mReader.setEndFreq(endFreq);
            }
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Decodes two reply shapes, told apart only by payload length: three index bytes, or six bytes
     * with a 24-bit start frequency. A single byte is a status code.
     */
    private MessageResult processGetFrequencyRegion(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 3) {
            // aryData: region, start freq, end freq
            errorCode = 0x10;
            bundle.putInt("region", aryData[0]);
            // Start and end arrive as indexes and are converted to frequencies by
            // Region.getFreqDesc, while the Reader stores the raw indexes below.
            bundle.putDouble("start_freq", Region.getFreqDesc(aryData[1]));
            bundle.putDouble("end_freq", Region.getFreqDesc(aryData[2]));
            // Update region setting value
            if (aryData[0] != mReader.getRegion()) {
                mReader.setRegion(aryData[0]);
            }
            if (aryData[1] != mReader.getStartFreq()) {
                mReader.setStartFreq(aryData[1]);
            }
            if (aryData[2] != mReader.getEndFreq()) {
                mReader.setEndFreq(aryData[2]);
            }
        } else if (aryData.length == 6) {
            errorCode = 0x10;
            // aryData: region, freq space, freq quantity, start freq[3]
            bundle.putInt("region", aryData[0]);
            bundle.putInt("freq_space", aryData[1]);
            bundle.putInt("freq_quantity", aryData[2]);
            // Big-endian 24-bit value, for example bytes 0x0D, 0xBB, 0xA0 give 13*65536 + 187*256
            // + 160 = 900000. Masking with 0xff keeps bytes above 0x7F from turning negative.
            bundle.putInt("start_freq",
                    (0xff & aryData[3])*256*256 + (0xff & aryData[4])*256 + (0xff & aryData[5]));
        } else if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Single-byte status only; other lengths leave errorCode at 0.
     */
    private MessageResult processResetInventoryBuffer(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Two-byte payload is the buffered tag count; one byte is a status code.
     */
    private MessageResult processGetInventoryBufferTagCount(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 2) {
            // The second byte is the high byte here, for example 0x05, 0x01 gives 1*256 + 5 = 261.
            int tag_count = (0xff & aryData[1])*256 + (0xff & aryData[0]);
            bundle.putInt("tag_count", tag_count);
            errorCode = 0x10;
        } else if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Get-and-reset replies use the same layout as a plain buffer read, so they share one decoder.
     */
    private MessageResult processGetAndResetInventoryBuffer(MessageTran msgTran) {
        return processGetInventoryBuffer(msgTran);
    }

    /**
     * Decodes one buffered tag record. Layout: two count bytes, a data length byte, then PC (2),
     * EPC and CRC (2) inside that length, and finally RSSI, antenna/frequency byte and inventory
     * count as the last three bytes.
     */
    private MessageResult processGetInventoryBuffer(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        } else if (aryData.length >= 3 && (0xff & aryData[2]) >= 2 + 2
                && fits(aryData, 3, 0xff & aryData[2])) {
            int nLen = aryData.length;
            int nDataLen = 0xff & aryData[2];
            // EPC length is what remains after PC and CRC, for example a data length of 16 gives a
            // 12-byte EPC at offsets 5 to 16 and the CRC at 17 and 18.
            int nEpcLen = nDataLen - 2 - 2;
            // Same byte order as the tag count command: the second byte is the high byte.
            int tag_count = (0xff & aryData[1])*256 + (0xff & aryData[0]);
            String strPC = StringTool.byteArrayToString(aryData, 3, 2);// length:2
            String strEPC = StringTool.byteArrayToString(aryData, 5, nEpcLen);// length:nEpcLen
            String strCRC = StringTool.byteArrayToString(aryData, 5 + nEpcLen, 2);// length:2
            // The trailing three fields are read from the end of the array, not from after the
            // CRC, so they stay correct whatever the data length.
            int RSSI = Rssi.getDesc(aryData[nLen - 3]);
            byte btTemp = aryData[nLen - 2];
            // The low two bits give the antenna, numbered from 1, for example 0x2D has low bits 01
            // and yields antenna 2.
            byte btAntId = (byte) ((btTemp & 0x03) + 1);
            // The upper six bits are the frequency index, for example 0x2D shifted right by 2
            // gives 11. Masking first stops sign extension from adding high bits.
            byte btFreq = (byte) (((0xFF) & btTemp) >> 2);
            double freq = Region.getFreqDesc(btFreq);
            // Masked so counts above 127 stay positive.
            int invCount = 0xff & aryData[nLen - 1];
            bundle.putString("EPC", strEPC);
            bundle.putString("PC", strPC);
            bundle.putInt("RSSI", RSSI);
            bundle.putString("CRC", strCRC);
            bundle.putInt("ant_id", btAntId);
            bundle.putInt("data_len", nDataLen);
            bundle.putDouble("frequency", freq);
            bundle.putInt("tag_count", tag_count);
            bundle.putInt("inv_count", invCount);
            errorCode = 0x10;
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Two-byte reply is antenna plus lock status; the status byte is mapped to a fixed text, and
     * any unlisted byte becomes "unknown".
     */
    private MessageResult processISO180006BQueryLockTag(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        } else if (aryData.length == 2) {
            int antId = (0xff & aryData[0]) + 1;
            String msg = null;
            // The cases need (byte) casts because the switch is on a signed byte.
            switch (aryData[1]) {
                case ( byte ) 0xFE:
                    msg = "locked";
                    break;
                case ( byte ) 0x00:
                    msg = "success lock";
                    break;
                default:
                    msg = "unknown";
                    break;
            }
            bundle.putInt("ant_id", antId);
            bundle.putString("byte_status", msg);
            errorCode = 0x10;
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Same layout as the query handler, but with its own mapping of status bytes to text.
     */
    private MessageResult processISO180006BLockTag(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        } else if (aryData.length == 2) {
            int antId = (0xff & aryData[0]) + 1;
            String msg = null;
            // An unlisted status byte matches no case, so "byte_status" is stored with a null
            // value.
            switch (aryData[1]) {
                case ( byte ) 0xEE:
                    msg = "locked";
                    break;
                case ( byte ) 0xFF:
                    msg = "Unable to lock";
                    break;
                case ( byte ) 0x00:
                    msg = "unlocked";
                    break;
                default:
                    break;
            }
            bundle.putInt("ant_id", antId);
            bundle.putString("byte_status", msg);
            errorCode = 0x10;
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Two-byte reply: antenna, then the count reported for the write.
     */
    private MessageResult processISO180006BWriteTag(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        } else if (aryData.length == 2) {
            int antId = (0xff & aryData[0]) + 1;
            // Not masked, so a count of 0x80 or more is stored as a negative number.
            int writtenCount = aryData[1];
            bundle.putInt("ant_id", antId);
            bundle.putInt("written_count", writtenCount);
            errorCode = 0x10;
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Any payload longer than one byte counts as success: the first byte is the antenna and the
     * rest is the read data.
     */
    private MessageResult processISO180006BReadTag(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        } else if (aryData.length > 1) {
            // 0                    : antId
            // 1 ~ (length-1)       : Data
            int antId = (0xff & aryData[0]) + 1;
            // A two-byte payload gives one byte of data; the length passed is always the payload
            // size minus the antenna byte.
            String strData = StringTool.byteArrayToString(aryData, 1, aryData.length - 1);
            bundle.putInt("ant_id", antId);
            bundle.putString("Data", strData);
            errorCode = 0x10;
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Three shapes by length: one byte is status, two bytes give antenna and tag count, nine bytes
     * give antenna and an 8-byte UID. Other lengths leave errorCode at 0.
     */
    private MessageResult processISO180006BInventory(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        } else if (aryData.length == 2) {
            int antId = (0xff & aryData[0]) + 1;
            bundle.putInt("ant_id", antId);
            // Stored unmasked, so counts above 127 become negative.
            bundle.putInt("tag_found", aryData[1]);
            errorCode = 0x10;
        } else if (aryData.length == 9) { // 8: Read one tag
            int antId = (0xff & aryData[0]) + 1;
            String strUID = StringTool.byteArrayToString(aryData, 1, 8);
            bundle.putInt("ant_id", antId);
            bundle.putString("uid", strUID);
            errorCode = 0x10;
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * The single byte is a state, not a status: 0x00 and 0x8D map to "close" and "open" with
     * success, and any other byte is passed through as the error code.
     */
    private MessageResult processGetImpinjFastTid(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            String msg = null;
            if (aryData[0] == 0x00) {
                msg = "close";
            } else if (aryData[0] == (byte)0x8D) {
                msg = "open";
            }
            // msg stays null only for bytes that are neither known state, which is what sends them
            // to the error path.
            if (null != msg) {
                errorCode = 0x10;
                bundle.putString("fast_tid_state", msg);
            } else {
                errorCode = aryData[0];
            }
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Set-and-save returns the same one-byte status as a plain set, so it reuses that handler.
     */
    private MessageResult processSetAndSaveImpinjFastTid(MessageTran msgTran) {
        return processSetImpinjFastTid(msgTran);
    }

    /**
     * Single-byte status only.
     */
    private MessageResult processSetImpinjFastTid(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * The customized session inventory reply has the real-time inventory layout, so it is decoded
     * by that handler.
     */
    private MessageResult processCustomizedSessionTargetInventory(MessageTran msgTran) {
        return processRealTimeInventory(msgTran);
    }

    /**
     * Decodes the fast antenna switch reply in four shapes chosen by length: status, antenna
     * error, run summary, or one tag record.
     */
    private MessageResult processFastSwitchInventory(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        } else if (aryData.length == 2) {
            errorCode = aryData[1];
            int ant_id = (0xff & aryData[0]) + 1;
            bundle.putInt("ant_id", ant_id);
        } else if (aryData.length == 7) {
            // Big-endian 24-bit total, for example 0x00, 0x01, 0x00 gives 256.
            int nSwitchTotal = ((0xFF & aryData[0]) * 256 * 256)
                    + ((0xFF & aryData[1]) * 256) + (0xFF & aryData[2]);
            // Big-endian 32-bit duration built from four masked bytes.
            int nSwitchTime = ((0xFF & aryData[3]) * 256 * 256 * 256)
                    + ((0xFF & aryData[4]) * 256 * 256) + ((0xFF & aryData[5]) * 256)
                    + (0xFF & aryData[6]);
            bundle.putInt("total_read", nSwitchTotal);
            bundle.putInt("command_duration", nSwitchTime);
            errorCode = 0x10;
        } else if (aryData.length > 3) {
            int nLength = aryData.length;
            // Everything except the first byte, PC and RSSI is EPC, for example a 16-byte payload
            // gives a 12-byte EPC at offsets 3 to 14.
            int nEpcLength = nLength - 1 - 2 - 1;
            String strEPC = StringTool.byteArrayToString(aryData, 3, nEpcLength);
            String strPC = StringTool.byteArrayToString(aryData, 1, 2);
            int RSSI = Rssi.getDesc(aryData[nLength - 1]);
            byte btTemp = aryData[0];
            byte btAntId = (byte) ((btTemp & 0x03) + 1);
            byte btFreq = (byte) (((0xFF) & btTemp) >> 2);
            double freq = Region.getFreqDesc(btFreq);
            bundle.putString("EPC", strEPC);
            bundle.putString("PC", strPC);
            bundle.putInt("RSSI", RSSI);
            bundle.putInt("ant_id", btAntId);
            bundle.putDouble("frequency", freq);
            errorCode = 0x10;
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Decodes a real-time inventory reply: one byte is status, seven bytes is the round summary,
     * and longer payloads are single tag records in the fast-switch record layout.
     */
    private MessageResult processRealTimeInventory(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        } else if (aryData.length == 7) { // Inventory summary
            // Unlike the tag record, this byte is the antenna index alone; it is not masked, so
            // values above 0x7E wrap when cast back to a byte.
            byte antId = (byte) (aryData[0] + 1);
            int nReadRate = (0xFF & aryData[1]) * 256 + (0xFF & aryData[2]);
            int nTotalCount = ((0xFF & aryData[3]) * 256 * 256 * 256)
                    + ((0xFF & aryData[4]) * 256 * 256) + ((0xFF & aryData[5]) * 256)
                    + (0xFF & aryData[6]);
            errorCode = 0x10;
            bundle.putInt("ant_id", antId);
            bundle.putInt("read_rate", nReadRate);
            bundle.putInt("total_read", nTotalCount);
        } else if (aryData.length > 3) {
            int nLength = aryData.length;
            // One antenna byte, two PC bytes and one RSSI byte are subtracted, for example 20
            // bytes gives a 16-byte EPC.
            int nEpcLength = nLength - 1 - 2 - 1;
            String strEPC = StringTool.byteArrayToString(aryData, 3, nEpcLength);
            String strPC = StringTool.byteArrayToString(aryData, 1, 2);
            // RSSI is the last byte and is converted by Rssi.getDesc before storing.
            int RSSI = Rssi.getDesc(aryData[nLength - 1]);
            byte btTemp = aryData[0];
            byte btAntId = (byte) ((btTemp & 0x03) + 1);
            byte btFreq = (byte) (((0xFF) & btTemp) >> 2);
            double freq = Region.getFreqDesc(btFreq);
            bundle.putInt("ant_id", btAntId);
            bundle.putDouble("frequency", freq);
            bundle.putString("EPC", strEPC);
            bundle.putString("PC", strPC);
            bundle.putInt("RSSI", RSSI);
            errorCode = 0x10;
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * A lone byte of 1 is reported as code 0x11 with status "No Match"; any other lone byte is the
     * reader's error code. A longer payload starting with 0 holds the matched EPC.
     */
    private MessageResult processGetAccessEpcMatch(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            if (aryData[0] == 1) { // not match
                errorCode = 0x11;
                bundle.putString("status", "No Match");
            } else {
                errorCode = aryData[0];
            }
        } else if (aryData.length > 1) {
            // The length byte must fit after offset 2; if it does not, or the first byte is not 0,
            // errorCode stays 0.
            if (aryData[0] == 0 && fits(aryData, 2, 0xFF & aryData[1])) { // match
                int nEpcLen = (0xFF & aryData[1]);
                String strEPC = StringTool.byteArrayToString(aryData, 2, nEpcLen);
                bundle.putInt("epc_len", nEpcLen);
                bundle.putString("EPC", strEPC);
                errorCode = 0x10;
            }
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Single-byte status only.
     */
    private MessageResult processSetAccessEpcMatch(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Decodes a kill reply for one tag. Layout: big-endian tag count (2), data length, PC, EPC and
     * CRC within that length, then status, antenna/frequency and kill count as the last three
     * bytes.
     */
    private MessageResult processKillTag(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        } else if (aryData.length >= 3) {
            int nLen = aryData.length;
            // Fields are decoded only when that status is 0x10 and the data length covers PC and
            // CRC and fits after offset 3.
            if (aryData[nLen - 3] == 0x10 && (aryData[2] & 0xFF) >= 2 + 2
                    && fits(aryData, 3, aryData[2] & 0xFF)) {
                // Here the first byte is the high byte, the opposite of the buffer handlers.
                int tag_count = (0xFF & aryData[0]) * 256 + (0xFF & aryData[1]);
                int data_len = aryData[2] & 0xFF;
                // Antenna is the low two bits plus 1, frequency index the upper six bits, as in
                // the inventory records.
                byte temp = aryData[nLen - 2];
                byte antId = (byte) ((temp & 0x03) + 1);
                byte frequency = (byte) ((0xFF & temp) >> 2);
                double freq = Region.getFreqDesc(frequency);
                // For example a data length of 16 gives a 12-byte EPC at offsets 5 to 16, the CRC
                // at 17 and 18, and a 22-byte payload overall.
                int nEpcLen = data_len - 2 - 2;
                int nKillCount = aryData[nLen - 1] & 0xFF;
                String PC = StringTool.byteArrayToString(aryData, 3, 2);
                String EPC = StringTool.byteArrayToString(aryData, 5, nEpcLen);
                // The CRC starts right after PC and EPC, at 3 + 2 + nEpcLen.
                String CRC = StringTool.byteArrayToString(aryData, 3 + 2 + nEpcLen, 2);
                bundle.putInt("tag_count", tag_count);
                bundle.putInt("data_len", aryData[2] & 0xFF);
                bundle.putString("PC", PC);
                bundle.putString("EPC", EPC);
                bundle.putString("CRC", CRC);
                bundle.putDouble("frequency", freq);
                bundle.putInt("ant_id", antId);
                bundle.putInt("kill_count", nKillCount);
            }
            // Set after the decoding so that even a failed or malformed reply carries the reader's
            // status.
            errorCode = aryData[nLen - 3];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Same layout and checks as the kill reply, with the last byte reported as the lock count.
     */
    private MessageResult processLockTag(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        } else if (aryData.length >= 3) {
            int nLen = aryData.length;
            if (aryData[nLen - 3] == 0x10 && (aryData[2] & 0xFF) >= 2 + 2
                    && fits(aryData, 3, aryData[2] & 0xFF)) {
                int tag_count = (0xFF & aryData[0]) * 256 + (0xFF & aryData[1]);
                int data_len = aryData[2] & 0xFF;
                byte temp = aryData[nLen - 2];
                byte antId = (byte) ((temp & 0x03) + 1);
                byte frequency = (byte) ((0xFF & temp) >> 2);
                double freq = Region.getFreqDesc(frequency);
                int nEpcLen = data_len - 2 - 2;
                int nLockCount = aryData[nLen - 1] & 0xFF;
                String PC = StringTool.byteArrayToString(aryData, 3, 2);
                String EPC = StringTool.byteArrayToString(aryData, 5, nEpcLen);
                String CRC = StringTool.byteArrayToString(aryData, 3 + 2 + nEpcLen, 2);
                bundle.putInt("tag_count", tag_count);
                bundle.putInt("data_len", aryData[2] & 0xFF);
                bundle.putString("PC", PC);
                bundle.putString("EPC", EPC);
                bundle.putString("CRC", CRC);
                bundle.putDouble("frequency", freq);
                bundle.putInt("ant_id", antId);
                bundle.putInt("lock_count", nLockCount);
            }
            // Status byte third from the end becomes the error code for every payload of three or
            // more bytes.
            errorCode = aryData[nLen - 3];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Same layout and checks as the kill and lock replies, with the last byte reported as the
     * write count.
     */
    private MessageResult processWriteTag(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        } else if (aryData.length >= 3) {
            int nLen = aryData.length;
            if (aryData[nLen - 3] == 0x10 && (aryData[2] & 0xFF) >= 2 + 2
                    && fits(aryData, 3, aryData[2] & 0xFF)) {
                int tag_count = (0xFF & aryData[0]) * 256 + (0xFF & aryData[1]);
                int data_len = aryData[2] & 0xFF;
                byte temp = aryData[nLen - 2];
                byte antId = (byte) ((temp & 0x03) + 1);
                byte frequency = (byte) ((0xFF & temp) >> 2);
                double freq = Region.getFreqDesc(frequency);
                int nEpcLen = data_len - 2 - 2;
                int nWriteCount = aryData[nLen - 1] & 0xFF;
                String PC = StringTool.byteArrayToString(aryData, 3, 2);
                String EPC = StringTool.byteArrayToString(aryData, 5, nEpcLen);
                String CRC = StringTool.byteArrayToString(aryData, 3 + 2 + nEpcLen, 2);
                bundle.putInt("tag_count", tag_count);
                bundle.putInt("data_len", aryData[2] & 0xFF);
                bundle.putString("PC", PC);
                bundle.putString("EPC", EPC);
                bundle.putString("CRC", CRC);
                bundle.putDouble("frequency", freq);
                bundle.putInt("ant_id", antId);
                bundle.putInt("write_count", nWriteCount);
            }
            // Like the lock and kill handlers, the status byte is used whether or not the tag
            // fields were decoded.
            errorCode = aryData[nLen - 3];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Decodes a read reply: the data length block holds PC, EPC, CRC and the read bytes, followed
     * by the read length, antenna/frequency byte and read count as the last three bytes.
     */
    private MessageResult processReadTag(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        // Logs the whole payload before any length checks, so malformed replies are logged too.
        LogUtils.d("uhfdebug", "processReadTag:" + StringUtils.toHexString(aryData).toUpperCase());
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        } else if (aryData.length >= 3
                && (aryData[2] & 0xFF) >= (aryData[aryData.length - 3] & 0xFF) + 2 + 2
                && fits(aryData, 3, aryData[2] & 0xFF)) {
            int tag_count = (0xFF & aryData[0]) * 256 + (0xFF & aryData[1]);
            int nLen = aryData.length;
            // The byte third from the end is the number of data bytes read, not a status byte as
            // in write, lock and kill.
            int nReadLen = aryData[nLen - 3] & 0xFF;
            int dataLen = aryData[2] & 0xFF;
            // For example data length 20 and read length 4 give a 12-byte EPC at 5 to 16, the CRC
            // at 17 and 18, and the data at 19 to 22.
            int nEpcLen = dataLen - nReadLen - 2 - 2;
            byte temp = aryData[nLen - 2];
            byte antId = (byte) ((temp & 0x03) + 1);
            byte frequency = (byte) ((0xFF & temp) >> 2);
            double freq = Region.getFreqDesc(frequency);
            int nReadCount = aryData[nLen - 1] & 0xFF;
            String PC = StringTool.byteArrayToString(aryData, 3, 2);// length:2
            String EPC = StringTool.byteArrayToString(aryData, 5, nEpcLen);// length:nEpcLen
            String CRC = StringTool.byteArrayToString(aryData, 3 + 2 + nEpcLen, 2);// length:2
            byte[] data = new byte[nReadLen];
            // The read data starts after the 3 header bytes, PC, EPC and CRC, that is at 7 +
            // nEpcLen; the fits check keeps this copy inside the array.
            System.arraycopy(aryData, 7 + nEpcLen, data, 0, nReadLen);
            bundle.putInt("tag_count", tag_count);
            bundle.putInt("data_len", aryData[2] & 0xFF);
            bundle.putString("PC", PC);
            bundle.putString("EPC", EPC);
            bundle.putString("CRC", CRC);
            bundle.putByteArray("Data", data);
            bundle.putInt("read_len", nReadLen);
            bundle.putDouble("frequency", freq);
            bundle.putInt("ant_id", antId);
            bundle.putInt("read_count", nReadCount);
            errorCode = 0x10;
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Only two shapes: a nine-byte round summary, or a one-byte status. Other lengths leave
     * errorCode at 0.
     */
    private MessageResult processInventory(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        // Summary layout: antenna, big-endian tag count (2), read rate (2) and total reads (4).
        if (aryData.length == 9) { // Inventory summary
            errorCode = 0x10;
            // Antenna byte is not masked, so it is sign-extended before adding 1.
            bundle.putInt("ant_id", aryData[0] + 1);
            bundle.putInt("tag_count", (0xff & aryData[1])*256 + (0xff & aryData[2]));
            bundle.putInt("read_rate", (0xff & aryData[3])*256 + (0xff & aryData[4]));
            bundle.putInt("total_read", (0xff & aryData[5])*256*256*256
                    + (0xff & aryData[6])*256*256
                    + (0xff & aryData[7])*256
                    + (0xff & aryData[8]));
        } else if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * The single byte is treated as a return-loss value when negative, that is 0x80 or above, and
     * as an error code otherwise, for example 0xE2 is stored as -30.
     */
    private MessageResult processGetRfPortReturnLoss(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            if (aryData[0] < 0) { // Success
                errorCode = 0x10;
                bundle.putInt("return_loss", aryData[0]);
            } else {
                errorCode = aryData[0];
            }
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * A one-byte reply of 0xD0 to 0xD3 is taken as a profile id and described through
     * Profile.getDesc; any other byte is the error code.
     */
    private MessageResult processGetRfLinkProfile(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            //  length: 1    data: profile_id
            switch (aryData[0]) {
                case (byte) 0xD0:
                case (byte) 0xD1:
                case (byte) 0xD2:
                case (byte) 0xD3:
                    errorCode = 0x10;
                    bundle.putString("profile_id", Profile.getDesc(aryData[0]));
                    break;
                default:
                    errorCode = aryData[0];
                    break;
            }
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Single-byte status only.
     */
    private MessageResult processSetRfLinkProfile(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * A 12-byte payload is the identifier and is put into the bundle whole; a one-byte payload is
     * a status code.
     */
    private MessageResult processGetReaderIdentifier(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 12) {
            errorCode = 0x10;
            bundle.putByteArray("identifier", aryData);
        } else if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Single-byte status only.
     */
    private MessageResult processSetReaderIdentifier(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Single-byte status only; unlike processSetOutputPower this does not touch the stored output
     * power.
     */
    private MessageResult processSetTemporaryOutputPower(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Any one-byte reply counts as success, and the byte is a setting rather than a status.
     */
    private MessageResult processGetAntConnectionDetector(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            // The same key holds a String "close" for 0 and an int for any other value, so readers
            // of the bundle must check the type.
            errorCode = 0x10; // 0: close, otherwise: sensitivity
            if (aryData[0] == 0) {
                bundle.putString("detector_sensitivity", "close");
            } else {
                bundle.putInt("detector_sensitivity", aryData[0]);
            }
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Single-byte status only.
     */
    private MessageResult processSetAntConnectionDetector(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Single-byte status only.
     */
    private MessageResult processWriteGpioValue(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Two bytes are the two GPIO levels; one byte is a status code.
     */
    private MessageResult processReadGpioValue(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 2) {
            errorCode = 0x10;
            // Only 0 and 1 get a text; any other level leaves that key out of the bundle.
            if (aryData[0] == 0x00) {
                bundle.putString("gpio1", "low");
            } else if (aryData[0] == 0x01) {
                bundle.putString("gpio1", "height");
            }
            if (aryData[1] == 0x00) {
                bundle.putString("gpio2", "low");
            } else if (aryData[1] == 0x01) {
                bundle.putString("gpio2", "height");
            }
            // The raw levels are stored in the Reader whether or not they mapped to a text.
            mReader.setGpio1(aryData[0]);
            mReader.setGpio2(aryData[1]);
        } else if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * Two bytes: a sign flag and a magnitude; one byte is a status code.
     */
    private MessageResult processGetReaderTemperature(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 2) {
            errorCode = 0x10;
            // 0 maps to "-", 1 to "+", and any other flag to "unknown".
            if (aryData[0] == 0x00) {
                bundle.putString("plus_minus", "-");
            } else if (aryData[0] == 0x01) {
                bundle.putString("plus_minus", "+");
            } else {
                bundle.putString("plus_minus", "unknown");
            }
            // The magnitude is stored as a signed byte, apart from the sign flag.
            bundle.putInt("temp", aryData[1]);
        } else if (aryData.length == 1) {
            errorCode = aryData[0];
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    /**
     * On status 0x10 the stored beeper value is replaced by the high byte of its current value.
     */
    private MessageResult processSetBeeperMode(MessageTran msgTran) {
        byte aryData[] = msgTran.getAryData();
        byte cmd = msgTran.getCmd();
        Bundle bundle = new Bundle();
        byte errorCode = 0;
        bundle.putInt("cmd", cmd);
        if (aryData.length == 1) {
            errorCode = aryData[0];
            if (errorCode == 0x10) { // Success
                // Update beeper setting value
                short beeper = mReader.getBeeper();
                beeper = (short) (beeper >> 8);
                mReader.setBeeper(beeper);
            }
        }
        bundle.putInt("error", errorCode);
        return assemblyResult(cmd, errorCode, bundle);
    }

    private static boolean fits(byte[] data, int offset, int length) {
        // True when length bytes starting at offset lie inside data. Writing the bound as offset
        // <= data.length - length avoids overflow in offset + length; for example with a 10-byte
        // array, offset 3 fits length 7 but not length 8.
        return offset >= 0 && length >= 0 && offset <= data.length - length;
    }

    /**
     * 组装结果
     *
     * @param cmd
     * @param error
     * @param bundle
     */
    private MessageResult assemblyResult(byte cmd, byte error, Bundle bundle) {
        // Every handler, directly or through the one it delegates to, returns through this wrapper
        // with the command, the error code and the bundle.
        return new UHFResult(cmd, error, bundle);
    }
}
