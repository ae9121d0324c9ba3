package com.ixsaria.libs.uhf.impl;

import com.ixsaria.libs.base.abstrat.Model;

public class UHF extends Model {

    private UHFExpress getExpress() {
        return (UHFExpress) mExpress;
    }

    // 读取固件版本号
    public final void getFirmwareVersion() {
        getExpress().getFirmwareVersion();
    }

    // 盘点EPC
    public void inventory() {
        getExpress().inventory((byte) 1);
    }

    public void realTimeInventory() {
        getExpress().realTimeInventory((byte) 1);
    }

    // 读取标签信息
    public void read(String password, String memBank, byte wordAdd, byte wordCnt) {
        // readTag takes the password last, unlike this method.
        getExpress().readTag(memBank, wordAdd, wordCnt, password);
    }

    // 写入标签信息
    public void write(String password, String memBank, byte wordAdd, byte[] aryData) {
        getExpress().writeTag(password, memBank, wordAdd, aryData);
    }

    //epc筛选
    public void setAccess(String epc) {
        // The EPC is hex text, two characters a byte, so 24 chars give a length of 12. A null epc
        // throws.
        getExpress().setAccessEpcMatch((byte) (epc.length() / 2), epc);
    }

    public void readTid(String password, byte wordCnt, byte session, byte readMode) {
        getExpress().readTid(password, wordCnt, session, readMode);
    }

}
