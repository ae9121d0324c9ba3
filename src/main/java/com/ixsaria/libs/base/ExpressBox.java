/*
 * Mutable holder pairing a ModelListener with a MessageResult; the constructor sets both, and
 * clear() nulls both so the box keeps neither reference afterward.
 */
package com.ixsaria.libs.base;

public class ExpressBox {

	private ModelListener mListener;
	private MessageResult mResult;

	public ModelListener getListener() {
		return mListener;
	}

	public void setListener(ModelListener listener) {
		mListener = listener;
	}

	public MessageResult getResult() {
		return mResult;
	}

	public void setResult(MessageResult result) {
		mResult = result;
	}

	public ExpressBox(ModelListener listener, MessageResult result) {
		mListener = listener;
		mResult = result;
	}

	public void clear() {
		mListener = null;
		mResult = null;
	}
}
