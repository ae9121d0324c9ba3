/*
 * Holds one module's settings as plain fields: address, baud-rate command, output power, region,
 * start and end frequency points, beeper and four GPIO bytes. The constructor fills only the
 * address and the baud-rate command, and the rest stay zero until a setter runs. UHFService makes
 * a new instance on each open and hands that same object to both the dispatcher and the express.
 */
package com.ixsaria.libs.uhf.base;

/**
 * 模块参数的基本类.
 */
public class Reader {
    protected short mAddress;//模块地址
    protected short mBaudrateCommand;//波特率对应的命令
    protected short mOutputPower;//功率
    protected short mRegion;//频段区域
    protected short mStartFreq;//最低频点
    protected short mEndFreq;//最高频点
    protected short mBeeper;//蜂鸣器
    protected byte mGpio1;//Gpio1
    protected byte mGpio2;//Gpio2
    protected byte mGpio3;//Gpio3
    protected byte mGpio4;//Gpio4

    public short getBaudrateCommand() {
        return mBaudrateCommand;
    }

    public void setBaudrateCommand(short mBaudrateCommand) {
        this.mBaudrateCommand = mBaudrateCommand;
    }

    public short getBeeper() {
        return mBeeper;
    }

    public void setBeeper(short mBeeper) {
        this.mBeeper = mBeeper;
    }

    public short getOutputPower() {
        return mOutputPower;
    }

    public void setOutputPower(short mOutputPower) {
        this.mOutputPower = mOutputPower;
    }

    public short getAddress() {
        return mAddress;
    }

    public void setAddress(short mAddress) {
        this.mAddress = mAddress;
    }

    public short getRegion() {
        return mRegion;
    }

    public void setRegion(short mRegion) {
        this.mRegion = mRegion;
    }

    public short getStartFreq() {
        return mStartFreq;
    }

    public void setStartFreq(short mStartFreq) {
        this.mStartFreq = mStartFreq;
    }

    public short getEndFreq() {
        return mEndFreq;
    }

    public void setEndFreq(short mEndFreq) {
        this.mEndFreq = mEndFreq;
    }

    public byte getGpio1() {
        return mGpio1;
    }

    public void setGpio1(byte mGpio1) {
        this.mGpio1 = mGpio1;
    }

    public byte getGpio2() {
        return mGpio2;
    }

    public void setGpio2(byte mGpio2) {
        this.mGpio2 = mGpio2;
    }

    public byte getGpio3() {
        return mGpio3;
    }

    public void setmGpio3(byte mGpio3) {
        this.mGpio3 = mGpio3;
    }

    public byte getGpio4() {
        return mGpio4;
    }

    public void setmGpio4(byte mGpio4) {
        this.mGpio4 = mGpio4;
    }

    /**
     * Both fields start at zero, so each OR works as an assignment. The int 0xFFFFFFFF (-1)
     * narrowed into the short address gives -1, with all bits set. The baud-rate field takes the
     * value Baudrate.getCommand returns for the rate, narrowed to a short.
     */
    public Reader(int baudrate) {
        this.mAddress |= 0xFFFFFFFF;
        this.mBaudrateCommand |= Baudrate.getCommand(baudrate);
    }
}
