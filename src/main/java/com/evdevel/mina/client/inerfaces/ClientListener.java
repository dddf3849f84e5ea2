/*
 * Callback interface with three no-argument methods, named for connect, failed connect and close.
 */
package com.evdevel.mina.client.inerfaces;

public interface ClientListener {
	void showConnect();

	void onConnectFail();

	void showClose();
}
