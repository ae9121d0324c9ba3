/*
 * Receives decoded results and lost-connection causes, both called on the dispatcher thread.
 */
package com.ixsaria.libs.base;

public interface ModelListener {

	public void onReceice(MessageResult result);

	public void onLostConnect(Exception e);
}
