/*
 * Warning dialog with a fixed failure message whose left button calls the registered reconnect
 * listener, if any.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.interfaces.SingleClickListener;

/**
 * 连接失败提示框:点"重新连接"再连一次
 */
public class ConnectDialog extends WarningDialog {
	private ConnectAgainListener connectAgainListener;

	public ConnectDialog() {
		super("网络连接失败!", "重新连接", null);
		setLeftClickListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Clicks before setConnectAgainListener, or after it is set to null, do nothing.
				if (connectAgainListener != null)
					connectAgainListener.again();
			}
		});
	}

	public void setConnectAgainListener(ConnectAgainListener connectAgainListener) {
		this.connectAgainListener = connectAgainListener;
	}

	public interface ConnectAgainListener {
		void again();
	}
}
