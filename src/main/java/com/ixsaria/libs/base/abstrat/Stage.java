/*
 * Serial reader: the constructor registers the port's descriptor with a native poller for input
 * and starts StageThread. That thread blocks in pollInner, reads up to 128 bytes each time the
 * port is ready, and hands them to the Dispatcher. It ends on interrupt or a read error and
 * releases the native poller itself, and quit() breaks the wait from outside.
 */
package com.ixsaria.libs.base.abstrat;

import android.os.ParcelFileDescriptor;

import com.ixsaria.libs.utils.LogUtils;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class Stage {

	private static final int BUFFER_SIZE = 128;
	private static final int EVENT_INPUT = 1 << 0;
	private static final int EVENT_OUTPUT = 1 << 1;
	private static final int EVENT_ET = 1 << 5;
	private int mReadPipeFd;
	private int mWritePipeFd;
	private int mEpollFd;
	private ParcelFileDescriptor mFileDescriptor;
	private int mFd;
	private FileInputStream mInputStream;
	private int mCount;
	private Thread mStageThread;
	private Dispatcher mDispatcher;

	public void quit() {
		// Interrupting, closing the stream and waking the native poll together get the thread out
		// of its blocking wait; join waits at most one second. The dispatcher is dropped first, so
		// a read that the close breaks reports no lost connection.
		mDispatcher = null;
		mStageThread.interrupt();
		try {
			mInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mInputStream = null;
		wake();
		try {
			mStageThread.join(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mStageThread = null;
	}

	public Stage(ParcelFileDescriptor descriptor, Dispatcher dispatcher) {
		this.mDispatcher = dispatcher;
		this.mFileDescriptor = descriptor;
		mFd = mFileDescriptor.getFd();
		FileDescriptor file = mFileDescriptor.getFileDescriptor();
		LogUtils.d("javen", "Stage mFileDescriptor.fd=(" + mFd + "," + file
				+ ")");
		// Each failure throws IllegalArgumentException before the thread starts; if registering
		// the descriptor fails, the native poller opened just before is closed first.
		if (file.valid()) {
			if (open()) {
				if (addFd(mFd, EVENT_INPUT)) {
					mInputStream = new FileInputStream(file);
				} else {
					close();
					throw new IllegalArgumentException();
				}
			} else {
				throw new IllegalArgumentException();
			}
		} else {
			throw new IllegalArgumentException();
		}
		mStageThread = new StageThread("StageThread");
		mStageThread.start();
		try {
			LogUtils.d("javen", "Stage " + mInputStream.getFD().toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 这里会一直阻塞，等到有数据过来
	 */
	private class StageThread extends Thread {

		public StageThread(String threadName) {
			super(threadName);
		}

		@Override
		public void run() {
			handle();
		}

		private void handle() {
			LogUtils.d("javen", "StageThread start");
			while (!isInterrupted()) {
				// 接收接听
				byte[] buffer = new byte[BUFFER_SIZE];
				int result = pollInner(-1);
				LogUtils.d("javen", "pollInner result=" + result);
				try {
					// Any other poll result just loops back to recheck the interrupt flag.
					if (result == mFd) {
						int leng = mInputStream.read(buffer);
						LogUtils.d("javen", "leng " + leng);
						if (isInterrupted())
							break;
						else if (leng > 0) {
							onDataSubmit(buffer, leng);
						}
					} else
						continue;
				} catch (NullPointerException e) {
					// This is reached when quit has nulled mInputStream; the thread stops without
					// reporting a lost connection.
					e.printStackTrace();
					interrupt();
					continue;
				} catch (Exception e) {
					// Any other read failure stops the thread and, unless quit has already dropped
					// the Dispatcher, reports a lost connection as a read error.
					e.printStackTrace();
					interrupt();
					if (mDispatcher != null)
						mDispatcher.onLostConnect(e, true);
				}
			}
			// InternalModel 并不能确认StageThread 什么时候停止
			// 故在这里统一执行操作
			LogUtils.e("javen", "StageThread end " + mFd);
			// removeFd and close release the native poller, and mFd set to -1 marks the stage
			// finished.
			removeFd(mFd);
			Stage.this.close();
			mFd = -1;
			mFileDescriptor = null;
		}
	}

	protected void onDataSubmit(byte[] data, int leng) {
		if (mDispatcher != null)
			mDispatcher.dispatcher(data, leng);
	}

	private native int pollInner(int timeout);

	private native boolean open();

	private native boolean addFd(int fd, int epollEvents);

	private native boolean removeFd(int fd);

	private native void close();

	private native void wake();
}
