/*
 * Base for the caller-facing device object; it reports open only while an InternalModel is
 * attached and open, and ModelManager.close detaches both fields.
 */
package com.ixsaria.libs.base.abstrat;

public abstract class Model {

	protected InternalModel mInternalModel;
	protected Express mExpress;

	public void setInternalModel(InternalModel internalModel) {
		mInternalModel = internalModel;
	}

	public void setExpress(Express express) {
		mExpress = express;
	}

	public boolean isOpen() {
		return mInternalModel != null && mInternalModel.isOpen();
	}

	protected boolean check() {
		if (mExpress == null) {
			return true;
		}
		return false;
	}
}
