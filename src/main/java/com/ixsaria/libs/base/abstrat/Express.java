/*
 * Serial command writer: sendCMD schedules each command on a single handler thread, spacing writes
 * at least TIMEOUT milliseconds apart. That thread then writes and flushes the command to the
 * output stream over the descriptor. A write failure is reported to the Dispatcher as a lost
 * connection. quit() puts a stop request at the front of the queue, so commands still pending are
 * discarded, and then waits for the thread to end.
 */
package com.ixsaria.libs.base.abstrat;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.ixsaria.libs.utils.LogUtils;
import com.ixsaria.libs.utils.StringUtils;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class Express implements Handler.Callback {

	private static final int SEND_CMD = 0;
	private static final int QUIT = 0X20;
	private static final int TIMEOUT = 100;
	protected FileDescriptor mFileDescriptor;
	protected FileOutputStream mOutput;
	protected HandlerThread mHandlerThread;
	protected Handler mHandler;
	protected long mLastTime;
	protected Dispatcher mDispatcher;

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == SEND_CMD) {
			byte[] cmd = (byte[]) msg.obj;
			try {
				mOutput.write(cmd);
				mOutput.flush();
				LogUtils.d("javen", StringUtils.toHexString(cmd).toUpperCase());
			} catch (IOException e) {
				e.printStackTrace();
				// This is reported with isRead false to mark a failed write.
				mDispatcher.onLostConnect(e, false);
				// Model 关闭处理
				return false;
			}
			return true;
		} else if (msg.what == QUIT) {
			internalQuit();
			// Target 关闭处理
			return false;
		}
		return false;
	}

	protected void sendCMD(byte[] cmd) {
		// The lock is on the class, so every Express instance shares it; it also keeps
		// internalQuit from nulling mHandler in the middle of a send.
		synchronized (Express.class) {
			if (mHandler == null)
				return;
			long curTime = SystemClock.uptimeMillis();
			long timeout = curTime - mLastTime;
			Message message = mHandler.obtainMessage(SEND_CMD, cmd);
			// Example with mLastTime 1000: a call at 1030 is scheduled for 1100 and a second
			// immediate call for 1200, while a call at 1250 goes out at once and resets mLastTime
			// to 1250.
			if (timeout >= TIMEOUT) {
				// 距上次发送已超过间隔，立即发送
				mLastTime = curTime;
			} else {
				// 间隔不足，顺延一个间隔再发送
				mLastTime += TIMEOUT;
			}
			mHandler.sendMessageAtTime(message, mLastTime);
		}
	}

	public Express(FileDescriptor descriptor, Dispatcher dispatcher) {
		mFileDescriptor = descriptor;
		if (mFileDescriptor.valid()) {
			mOutput = new FileOutputStream(mFileDescriptor);
			mDispatcher = dispatcher;
		} else {
			throw new IllegalArgumentException();
		}
		mHandlerThread = new HandlerThread("Express thread");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper(), this);
	}

	private void internalQuit() {
		synchronized (Express.class) {
			if (mOutput != null) {
				try {
					mOutput.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			LogUtils.e("javen", "ExpressThread.quit");
			mHandlerThread.quit();
			mFileDescriptor = null;
			mOutput = null;
			mHandler = null;
			// 上次发送时间
			mLastTime = 0;
			mDispatcher = null;
		}
	}

	public void quit() {
		Message quitMsg = mHandler.obtainMessage(QUIT);
		mHandler.sendMessageAtFrontOfQueue(quitMsg);
		try {
			mHandlerThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mHandlerThread = null;
	}
}
