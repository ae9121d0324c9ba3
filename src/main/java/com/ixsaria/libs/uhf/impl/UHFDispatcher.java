/*
 * Turns the raw serial byte stream into frames and passes them to a result parser. assemblyData
 * joins the bytes left over from the last call with the new ones and returns the first whole frame
 * as a MessageTran. A frame is a head byte, a length byte and a body. Any remainder is kept in the
 * inherited buffer. analyData checks the frame's packet type and hands the frame to a
 * UHFMessageResultParser built from the constructor's Reader.
 */
package com.ixsaria.libs.uhf.impl;

import com.ixsaria.libs.base.MessageBase;
import com.ixsaria.libs.base.MessageResult;
import com.ixsaria.libs.base.abstrat.Dispatcher;
import com.ixsaria.libs.uhf.UHFMessageResultParser;
import com.ixsaria.libs.uhf.base.HEAD;
import com.ixsaria.libs.uhf.base.MessageTran;
import com.ixsaria.libs.uhf.base.Reader;
import com.ixsaria.libs.utils.LogUtils;

import java.util.Arrays;

public class UHFDispatcher extends Dispatcher {
    private UHFMessageResultParser mMessageResultParser;

    public UHFDispatcher(Reader reader) {
        mMessageResultParser = new UHFMessageResultParser(reader);
    }

    @Override
    public MessageBase assemblyData(byte[] btAryBuffer, int nLength) {
        MessageTran msgTran = null;
        try {
            // Pending bytes come first, so a frame split across two reads is joined. Only nLength
            // bytes of the new array are used.
            int btAryBufferLength = nLength + mEffectiveLength;
            byte[] btAryBuffer1 = new byte[btAryBufferLength];
            System.arraycopy(mBuffer, 0, btAryBuffer1, 0, mEffectiveLength);
            System.arraycopy(btAryBuffer, 0, btAryBuffer1, mEffectiveLength, nLength);

            // Example with nothing pending and the input X H 3 a b c H 5 d, where X is not a head.
            // X is marked stray, and H 3 a b c is a whole frame of nLen + 2 = 5 bytes, which is
            // returned. nIndex becomes 6, and H 5 d is kept with mEffectiveLength = 3.
            int nLoop = 0x00, nIndex = 0x00, nMarkIndex = 0x00;

            // 查找帧头并按帧长度截取完整帧，不完整的数据留待下次拼接
            while (nLoop < btAryBufferLength) {
                // A head needs a length byte after it, so a lone last byte is never marked stray
                // and stays for the next call.
                if ((btAryBufferLength) > (nLoop + 1)) {
                    if ((btAryBuffer1[nLoop] == HEAD.HEAD)) {
                        // & 0xFF reads the length as 0 to 255, so a frame spans nLen + 2 bytes.
                        int nLen = btAryBuffer1[nLoop + 1] & 0xFF;
                        if ((nLoop + 1 + nLen) < btAryBufferLength) {
                            byte[] btAryAnaly = new byte[nLen + 2];
                            System.arraycopy(btAryBuffer1, nLoop, btAryAnaly, 0, nLen + 2);
                            // The first whole frame is returned and the bytes after it are kept;
                            // Dispatcher asks again until no whole frame is left.
                            msgTran = new MessageTran(btAryAnaly);
                            nLoop += 1 + nLen;
                            nIndex = nLoop + 1;
                            break;
                        }
                        // An incomplete frame moves nLoop past the end, which ends the scan with
                        // nIndex still before the head, so the head and its partial body are kept.
                        nLoop += 1 + nLen;
                        nLoop++;
                        continue;
                    }
                    nMarkIndex = nLoop;
                    nLoop++;
                    continue;
                }
                nLoop++;
            }

            // With no whole frame, stray bytes are dropped up to and including the last one.
            if (nIndex < nMarkIndex) {
                nIndex = nMarkIndex + 1;
            }

            // The tail is kept for the next call.
            if (nIndex < btAryBufferLength) {
                mEffectiveLength = btAryBufferLength - nIndex;
                //clear
                Arrays.fill(mBuffer, 0, BUFFER_SIZE, (byte) 0);
                System.arraycopy(btAryBuffer1, nIndex, mBuffer, 0, btAryBufferLength - nIndex);
            } else {
                mEffectiveLength = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgTran;
    }

    /**
     * Any other packet type gives null and is never parsed.
     */
    @Override
    public MessageResult analyData(MessageBase msg) {
        MessageTran msgTran = (MessageTran) msg;
        byte packetType = msgTran.getPacketType();
        if (packetType != HEAD.HEAD) {
            LogUtils.d("javen", "MessageTran HEAD != HEAD.HEAD");
            return null;
        }

        return mMessageResultParser.parser(msgTran);
    }
}
