/*
 * Two-thread receive pipeline: bytes passed to dispatcher() are queued to the packing thread.
 * There the subclass's assemblyData joins them into messages and analyData decodes each one, and
 * each non-null result is posted to the dispatcher thread, which hands it to every registered
 * listener. Lost-connection reports also travel on the dispatcher thread, so listeners get them in
 * order with results. Both handlers share one handleMessage that switches on msg.what. quit()
 * stops the packing thread, which then queues the dispatcher thread's stop, and waits for both.
 */
package com.ixsaria.libs.base.abstrat;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixsaria.libs.base.MessageBase;
import com.ixsaria.libs.base.MessageError;
import com.ixsaria.libs.base.MessageResult;
import com.ixsaria.libs.base.ModelListener;
import com.ixsaria.libs.utils.LogUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class Dispatcher implements Handler.Callback {

	protected static final int BUFFER_SIZE = 1024;

	private static final int DATA_DISPOSE = 0;
	private static final int DATA_DISPATCHER = 1;
	private static final int LOST_CONNECT = 0X02;
	private static final int PACK_THREAD_QUIT = 0X03;
	private static final int DISPATCHER_THREAD_QUIT = 0X04;

	private final Set<ModelListener> mListeners;
	private HandlerThread mDataPackThread;
	private HandlerThread mDataDispatcherThread;
	private Handler mDataPackHandler;
	private Handler mDataDispatcherHandler;
	/**
	 * mPackLock and mDispatcherLock make the null check and the send atomic against the quit steps
	 * that null each handler.
	 */
	private final Object mPackLock = new Object();
	private final Object mDispatcherLock = new Object();
	protected byte[] mBuffer = new byte[BUFFER_SIZE];
	protected int mEffectiveLength;

	/**
	 * The quit message jumps ahead of queued data, and packets still behind it are never processed
	 * once the packing looper quits.
	 */
	public void quit() {
		Message quitMsg = mDataPackHandler.obtainMessage(PACK_THREAD_QUIT);
		mDataPackHandler.sendMessageAtFrontOfQueue(quitMsg);
		try {
			mDataPackThread.join();
			mDataDispatcherThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mDataPackThread = null;
		mDataDispatcherThread = null;
	}

	private void packThreadQuit() {
		synchronized (mPackLock) {
			if (mDataPackHandler != null) {
				LogUtils.e("javen", "DataPackThread.quit");
				mDataPackThread.quit();
				mDataPackHandler = null;
			}
		}
		// TODO Dispatcher 最后线程退出
		Message quitMsg = mDataDispatcherHandler
				.obtainMessage(DISPATCHER_THREAD_QUIT);
		// This is posted at the front of the dispatcher queue, so results still waiting there are
		// discarded when that looper quits.
		mDataDispatcherHandler.sendMessageAtFrontOfQueue(quitMsg);
	}

	private void dispatcherThreadQuit() {
		synchronized (mDispatcherLock) {
			if (mDataDispatcherThread != null) {
				LogUtils.e("javen", "DataDispatcherThread.quit");
				// TODO Dispatcher thread退出
				mDataDispatcherThread.quit();
				// Listeners are cleared only on this path, so a Dispatcher that has been quit
				// holds no listener references.
				mListeners.clear();
			}
			mDataDispatcherHandler = null;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case DATA_DISPOSE:
			// arg1 carries the byte count; arg2 holds the same value and is not read.
			int leng = msg.arg1;
			byte[] data = (byte[]) msg.obj;
			// 组包
			MessageBase mb = assemblyData(data, leng);
			// assemblyData is asked again with no new bytes until it has no whole message left; a
			// null from analyData dispatches nothing for that message.
			while (mb != null) {
				// 包分析
				MessageResult result = analyData(mb);
				if (result != null) {
					synchronized (mDispatcherLock) {
						mDataDispatcherHandler.obtainMessage(DATA_DISPATCHER,
								result).sendToTarget();
					}
				}
				mb = assemblyData(data, 0);
			}
			break;
		case DATA_DISPATCHER:
			MessageResult result = (MessageResult) msg.obj;
			onDispatcher(result);
			break;
		case PACK_THREAD_QUIT:
			packThreadQuit();
			break;
		case DISPATCHER_THREAD_QUIT:
			dispatcherThreadQuit();
			break;
		case LOST_CONNECT:
			MessageError error = (MessageError) msg.obj;
			if (error != null)
				onLostConnectDispatcher(error);
			break;
		}
		return true;
	}

	public abstract MessageBase assemblyData(byte[] data, int leng);

	public abstract MessageResult analyData(MessageBase base);

	/**
	 * This is called from the reader (isRead true) or the writer (false). After
	 * dispatcherThreadQuit has nulled the handler, the report is silently dropped.
	 */
	protected void onLostConnect(Exception e, boolean isRead) {
		synchronized (mDispatcherLock) {
			if (mDataDispatcherHandler != null) {
				MessageError error = new MessageError(e, isRead);
				mDataDispatcherHandler.obtainMessage(LOST_CONNECT, error)
						.sendToTarget();
			}
		}
	}

	private void onLostConnectDispatcher(MessageError error) {
		ModelListener[] agency = null;
		// The set is copied under its lock so listeners run without the lock held, and they may
		// register or unregister during the callback without disturbing this loop.
		synchronized (mListeners) {
			int size = mListeners.size();
			agency = new ModelListener[size];
			mListeners.toArray(agency);
		}

		if (agency == null || agency.length <= 0)
			return;

		Exception exception = error.getE();
		for (ModelListener listener : agency) {
			listener.onLostConnect(exception);
		}
	}

	/**
	 * The array is queued by reference, not copied, so the caller must not reuse it for later
	 * data.
	 */
	protected void dispatcher(byte[] data, int leng) {
		synchronized (mPackLock) {
			if (mDataPackHandler != null) {
				mDataPackHandler
						.obtainMessage(DATA_DISPOSE, leng, leng, data)
						.sendToTarget();
			}
		}
	}

	private void onDispatcher(MessageResult result) {
		ModelListener[] agency = null;
		synchronized (mListeners) {
			int size = mListeners.size();
			agency = new ModelListener[size];
			mListeners.toArray(agency);
		}

		if (agency == null || agency.length <= 0)
			return;
		for (ModelListener listener : agency) {
			listener.onReceice(result);
		}
	}

	public boolean register(ModelListener listener) {
		boolean add;
		synchronized (mListeners) {
			add = mListeners.add(listener);
		}
		return add;
	}

	public boolean unregister(ModelListener listener) {
		boolean remove;
		synchronized (mListeners) {
			remove = mListeners.remove(listener);
		}
		return remove;
	}

	public Dispatcher() {
		// Both threads start here, so a constructed Dispatcher keeps running until quit() is
		// called.
		mListeners = Collections.synchronizedSet(new HashSet<ModelListener>(4));
		// 初始化组包线程
		mDataPackThread = new HandlerThread("data pack thread");
		mDataPackThread.start();
		mDataPackHandler = new Handler(mDataPackThread.getLooper(), this);

		// 初始化分拣
		mDataDispatcherThread = new HandlerThread("data dispatcher thread");
		mDataDispatcherThread.start();
		mDataDispatcherHandler = new Handler(mDataDispatcherThread.getLooper(),
				this);
	}
}
