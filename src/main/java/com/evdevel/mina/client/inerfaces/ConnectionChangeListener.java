/*
 * Callback interface with two no-argument methods, named for the network connecting and closing.
 */
package com.evdevel.mina.client.inerfaces;

public interface ConnectionChangeListener {
	void onNetConnected();

	void onNetClosed();
}
