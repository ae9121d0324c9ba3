/*
 * Opens and closes the serial UHF service and wires its parts together. A successful open builds a
 * Reader from the configured baud rate, a UHFDispatcher, a UHFExpress on the port's descriptor and
 * a UHFStage. It installs them in the internal model, binds the model to them and may switch the
 * power on. Close may switch the power off and then clears the parts. Listener registration goes
 * through whichever dispatcher is current.
 */
package com.ixsaria.libs.uhf.impl;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;

import com.ixsaria.libs.base.ModelListener;
import com.ixsaria.libs.base.abstrat.Dispatcher;
import com.ixsaria.libs.base.abstrat.SerialPortService;
import com.ixsaria.libs.base.config.Config;
import com.ixsaria.libs.uhf.base.Reader;
import com.ixsaria.libs.utils.LogUtils;
import com.ixsaria.libs.utils.PowerManagerUtils;
import com.ixsaria.libs.utils.UartUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class UHFService extends SerialPortService {
    public static final String NAME = "uhf";

    public UHFService(Config config) {
        super(config, new UHFInternalModel(config));
    }

    @Override
    public String getDescribe() {
        return NAME;
    }

    @Override
    public void open(Context context) {
        if (null != mInternalModel) {
            try {
                // Nothing is built unless the internal model opens; on false, the service is left
                // as it was.
                if (mInternalModel.open()) {
                    ParcelFileDescriptor fd = mInternalModel.getFileDescriptor();
                    // Each open makes a new Reader and dispatcher, and the same Reader goes to
                    // both the dispatcher's parser and the express.
                    Reader reader = new Reader(mInternalModel.getConfig().Baudrate);
                    UHFDispatcher dispatcher = new UHFDispatcher(reader);
                    UHFExpress express = new UHFExpress(fd.getFileDescriptor(), reader, dispatcher);
                    UHFStage stage = new UHFStage(fd, dispatcher);
                    // set
                    mInternalModel.setStage(stage);
                    mInternalModel.setExpress(express);
                    mInternalModel.setDispatcher(dispatcher);

                    // The model is fetched only once, and each later open rebinds it to the new
                    // express.
                    if (null == mModel) {
                        mModel = getModel();
                    }
                    mModel.setExpress(express);
                    mModel.setInternalModel(mInternalModel);

                    // open uart
                    if (!UartUtils.isOpen(context, "uhf_power") && mInternalModel.getConfig().Uart > -1) {
                        LogUtils.e("javen", "open uart");
                        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        PowerManagerUtils.open(powerManager, mInternalModel.getConfig().Uart);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void close(Context context) {
        // A service that is not open is left untouched.
        if (null != mInternalModel && isOpen()) {
            try {
                if (mInternalModel.close()) {
                    // close uart
                    if (!UartUtils.isOpen(context, "uhf_power") && mInternalModel.getConfig().Uart > -1) {
                        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        PowerManagerUtils.close(powerManager, mInternalModel.getConfig().Uart);
                        LogUtils.e("javen", "close uart");
                    }

                    // With these cleared, register and unregister return false and the
                    // UHFInternalModel getters return null until the next open.
                    mInternalModel.setStage(null);
                    mInternalModel.setExpress(null);
                    mInternalModel.setDispatcher(null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isOpen() {
        return mInternalModel.isOpen();
    }

    /**
     * Listeners live on the dispatcher, which each open replaces, so they must be registered again
     * after every open.
     */
    public boolean register(ModelListener listener) {
        Dispatcher dispatcher = mInternalModel.getDispatcher();
        if (null != dispatcher) {
            return dispatcher.register(listener);
        }
        return false;
    }

    public boolean unregister(ModelListener listener) {
        Dispatcher dispatcher = mInternalModel.getDispatcher();
        if (null != dispatcher) {
            return dispatcher.unregister(listener);
        }
        return false;
    }
}
