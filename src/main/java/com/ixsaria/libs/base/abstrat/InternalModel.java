/*
 * Owns the serial port's lifecycle: open() opens the configured device path read-write and applies
 * the configured baud rate through a native call. close() shuts down the Express, Stage and
 * Dispatcher attached with the setters, then releases the descriptor. Both methods are
 * synchronized on the instance and keyed on isOpen, so a repeated open or close does nothing and
 * returns false.
 */
package com.ixsaria.libs.base.abstrat;

import android.os.ParcelFileDescriptor;

import com.ixsaria.libs.base.config.Config;
import com.ixsaria.libs.utils.LogUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;

public abstract class InternalModel {

	protected Config mConfig;
	protected ParcelFileDescriptor mFileDescriptor;
	protected boolean isOpen;
	protected Stage mStage;
	protected Express mExpress;
	protected Dispatcher mDispatcher;

	public abstract Model createModel();

	public void setStage(Stage stage) {
		mStage = stage;
	}

	public void setExpress(Express express) {
		mExpress = express;
	}

	public void setDispatcher(Dispatcher dispatcher) {
		mDispatcher = dispatcher;
	}

	public Dispatcher getDispatcher() {
		return mDispatcher;
	}

	public Stage getStage() {
		return mStage;
	}

	public Express getExpress() {
		return mExpress;
	}

	public Config getConfig() {
		return mConfig;
	}

	public ParcelFileDescriptor getFileDescriptor() {
		return mFileDescriptor;
	}

	public InternalModel(Config config) {
		this.mConfig = config;
	}

	public synchronized boolean isOpen() {
		return isOpen;
	}

	/**
	 * 打开串口
	 * 
	 * @return true if first open.
	 * @throws IOException
	 */
	public synchronized boolean open() throws IOException {
		if (!isOpen()) {
			if (mConfig != null)
				LogUtils.d("javen", mConfig.toString());
			// TODO 打开串口
			mFileDescriptor = ParcelFileDescriptor.open(new File(mConfig.Path),
					ParcelFileDescriptor.MODE_READ_WRITE);
			LogUtils.d(
					"javen",
					"ParcelFileDescriptor.fd=" + mFileDescriptor.getFd() + ","
							+ mFileDescriptor.getFileDescriptor());
			// Only the baud rate is passed; the data bits, parity and stop bits arguments are -1.
			// On failure the descriptor is closed and the port stays marked closed.
			if (!nativeModifyFdAttribute(mFileDescriptor.getFileDescriptor(),
					mConfig.Baudrate, -1, -1, -1)) {
				LogUtils.d("javen", "nativeOpen failed");
				mFileDescriptor.close();
				return false;
			}
			LogUtils.d("javen", "InternalModel mFileDescriptor.fd=("
					+ mFileDescriptor.getFd() + ","
					+ mFileDescriptor.getFileDescriptor() + ")");
			isOpen = true;
			return true;
		}
		return false;
	}

	/**
	 * 关闭串口
	 * 
	 * @return true if it was open and is now closed.
	 * @throws IOException
	 */
	public synchronized boolean close() throws IOException {
		if (isOpen()) {
			// Order matters: the writer and the reader both report to the Dispatcher, so it is
			// stopped last, and the descriptor is closed only after the threads using it have been
			// told to stop. These fields are nulled, so each open needs them set again.
			if (mExpress != null) {
				mExpress.quit();
				mExpress = null;
			}
			if (mStage != null) {
				mStage.quit();
				mStage = null;
			}
			if (mDispatcher != null) {
				mDispatcher.quit();
				mDispatcher = null;
			}
			// TODO 关闭串口
			closeFD();
			isOpen = false;
			return true;
		}
		return false;
	}

	protected void closeFD() throws IOException {
		if (mFileDescriptor != null) {
			mFileDescriptor.close();
			mFileDescriptor = null;
		}
	}

	private native boolean nativeModifyFdAttribute(FileDescriptor fd,
			int baudrate, int dataBits, int parity, int stopBits);
}
