/*
 * Base for one device type: subclasses implement opening, closing and listener registration, while
 * the model is built lazily from the InternalModel.
 */
package com.ixsaria.libs.base.abstrat;

import android.content.Context;

import com.ixsaria.libs.base.ModelListener;
import com.ixsaria.libs.base.config.Config;

public abstract class SerialPortService {

	protected InternalModel mInternalModel;
	protected Model mModel;

	public SerialPortService(Config config, InternalModel internalModel) {
		this.mInternalModel = internalModel;
	}

	public Model getModel() {
		// Double-checked under the service's lock, so createModel runs once and later calls return
		// the same Model.
		if (mModel == null) {
			synchronized (this) {
				if (mModel == null)
					mModel = mInternalModel.createModel();
			}
		}
		return mModel;
	}

	public abstract String getDescribe();

	public abstract void open(Context context);

	public abstract void close(Context context);

	public abstract boolean isOpen();

	public abstract boolean register(ModelListener listener);

	public abstract boolean unregister(ModelListener listener);
}
