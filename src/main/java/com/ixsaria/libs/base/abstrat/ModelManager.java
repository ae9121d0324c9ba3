/*
 * Facade over one SerialPortService chosen by the subclass's name, forwarding open, close,
 * listener registration and model access to it.
 */
package com.ixsaria.libs.base.abstrat;

import android.content.Context;

import com.ixsaria.libs.base.ModelListener;
import com.ixsaria.libs.base.ServiceFactory;

public abstract class ModelManager {

	protected SerialPortService mService;

	protected abstract String getServiceName();

	protected ModelManager() {
		// This runs during super construction, so getServiceName must not depend on subclass
		// fields, and it must name a service that ServiceFactory builds.
		mService = ServiceFactory.getService(getServiceName());
	}

	public void open(Context context) {
		if (context == null)
			throw new NullPointerException("Context Can't be empty");
		mService.open(context);
	}

	public void close(Model model, Context context) {
		mService.close(context);
		// Detaching leaves the model reporting closed.
		model.setExpress(null);
		model.setInternalModel(null);
	}

	public boolean isOpen() {
		return mService.isOpen();
	}

	public Model getModel() {
		return mService.getModel();
	}

	protected boolean register(ModelListener listener) {
		if (listener == null)
			return false;
		return mService.register(listener);
	}

	protected boolean unregister(ModelListener listener) {
		if (listener == null)
			return false;
		return mService.unregister(listener);
	}
}
