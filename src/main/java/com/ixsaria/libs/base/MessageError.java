/*
 * Immutable record of the exception behind a lost connection, and whether it came from a read
 * (true) or a write (false).
 */
package com.ixsaria.libs.base;

public class MessageError {

	private Exception mE;
	private boolean mRead;

	public Exception getE() {
		return mE;
	}

	public boolean isRead() {
		return mRead;
	}

	public MessageError(Exception e, boolean read) {
		mE = e;
		mRead = read;
	}
}
