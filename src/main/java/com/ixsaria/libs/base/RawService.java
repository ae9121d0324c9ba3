/*
 * Runs a serial device whose bytes are passed on unparsed. open asks the internal model to open
 * the port, and only when that succeeds builds one RawDispatcher. It gives that dispatcher, with
 * the port's descriptor, to a new Express and Stage, then records all three on the internal model
 * and the public model; close sets them back to null. register and unregister reach listeners only
 * through the recorded dispatcher, so they work only between open and close. The subclass's name
 * is returned by getDescribe and forms the setting key checked before the port's power is
 * switched.
 */
package com.ixsaria.libs.base;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;

import com.ixsaria.libs.base.abstrat.Dispatcher;
import com.ixsaria.libs.base.abstrat.Express;
import com.ixsaria.libs.base.abstrat.InternalModel;
import com.ixsaria.libs.base.abstrat.Model;
import com.ixsaria.libs.base.abstrat.SerialPortService;
import com.ixsaria.libs.base.abstrat.Stage;
import com.ixsaria.libs.base.config.Config;
import com.ixsaria.libs.utils.LogUtils;
import com.ixsaria.libs.utils.PowerManagerUtils;
import com.ixsaria.libs.utils.UartUtils;

import java.io.IOException;
import java.util.Arrays;

/**
 * The service of a device whose protocol the library does not parse: each chunk that the device
 * sends reaches the listeners as a {@link RawResult}. Its power follows the setting "name_power",
 * as the uhf service's follows "uhf_power".
 */
public class RawService extends SerialPortService {

	/**
	 * A name n gives the power setting key n + "_power".
	 */
	private final String mName;

	/**
	 * createModel returns a Model with nothing overridden; this service keeps no parsed state of
	 * its own.
	 */
	public RawService(Config config, String name) {
		super(config, new InternalModel(config) {
			@Override
			public Model createModel() {
				return new Model() {
				};
			}
		});
		mName = name;
	}

	@Override
	public String getDescribe() {
		return mName;
	}

	@Override
	public void open(Context context) {
		if (null != mInternalModel) {
			try {
				// A failed open skips all of this and leaves stage, express and dispatcher unset,
				// so register keeps returning false.
				if (mInternalModel.open()) {
					ParcelFileDescriptor fd = mInternalModel.getFileDescriptor();
					Dispatcher dispatcher = new RawDispatcher();
					Express express = new Express(fd.getFileDescriptor(), dispatcher) {
					};
					mInternalModel.setStage(new Stage(fd, dispatcher) {
					});
					mInternalModel.setExpress(express);
					mInternalModel.setDispatcher(dispatcher);
					getModel().setExpress(express);
					getModel().setInternalModel(mInternalModel);
					// Power is switched on only after the port is open and wired, and only when
					// isPowerSwitched holds; PowerManagerUtils logs and carries on when the power
					// switch is absent.
					if (isPowerSwitched(context)) {
						LogUtils.e("javen", "open uart");
						PowerManagerUtils.open(getPowerManager(context), mInternalModel.getConfig().Uart);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void close(Context context) {
		// Closing a service that isn't open does nothing.
		if (null != mInternalModel && isOpen()) {
			try {
				if (mInternalModel.close()) {
					if (isPowerSwitched(context)) {
						PowerManagerUtils.close(getPowerManager(context), mInternalModel.getConfig().Uart);
						LogUtils.e("javen", "close uart");
					}
					// Clearing the dispatcher is what makes register and unregister return false
					// after close, as RawServiceTest checks.
					mInternalModel.setStage(null);
					mInternalModel.setExpress(null);
					mInternalModel.setDispatcher(null);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isPowerSwitched(Context context) {
		// True only when UartUtils reports the name + "_power" setting as not open and the config
		// gives a UART number of 0 or more; a Uart of -1, as the barcode config has, never
		// switches power.
		return !UartUtils.isOpen(context, mName + "_power") && mInternalModel.getConfig().Uart > -1;
	}

	private static PowerManager getPowerManager(Context context) {
		return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	}

	@Override
	public boolean isOpen() {
		return mInternalModel.isOpen();
	}

	@Override
	public boolean register(ModelListener listener) {
		Dispatcher dispatcher = mInternalModel.getDispatcher();
		// A null dispatcher, before open or after close, gives false instead of throwing.
		return null != dispatcher && dispatcher.register(listener);
	}

	@Override
	public boolean unregister(ModelListener listener) {
		Dispatcher dispatcher = mInternalModel.getDispatcher();
		return null != dispatcher && dispatcher.unregister(listener);
	}

	/**
	 * Hands each chunk on whole; asked again with no new bytes, it has nothing more.
	 */
	private static class RawDispatcher extends Dispatcher {

		@Override
		public MessageBase assemblyData(byte[] data, int leng) {
			// Copies just the first leng bytes, so a larger reused read buffer still yields a
			// message as long as the chunk, e.g. 7 bytes out of 64; a leng of 0 or less gives
			// null.
			return leng > 0 ? new RawMessage(Arrays.copyOf(data, leng)) : null;
		}

		@Override
		public MessageResult analyData(MessageBase base) {
			// Expects the RawMessage made by assemblyData; the result carries that same copied
			// array.
			return new RawResult(((RawMessage) base).mData);
		}
	}

	private static class RawMessage extends MessageBase {

		private final byte[] mData;

		RawMessage(byte[] data) {
			mData = data;
		}
	}
}
