package com.ixsaria.libs.base;

/**
 * One chunk that a device sent, unparsed.
 */
public class RawResult extends MessageResult {

	private final byte[] mData;

	public RawResult(byte[] data) {
		mData = data;
	}

	public byte[] getData() {
		return mData;
	}
}
