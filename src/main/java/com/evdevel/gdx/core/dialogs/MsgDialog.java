/*
 * Builds a message-composing dialog with a 550x200 text field and a row holding a send button and
 * a return button, all placed in the inherited backLyout. Send checks the text, then posts
 * "sendMessage" with the recipient id and the content. The dialog closes only when the server
 * replies true, or when the return button is pressed.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.utils.MinGanCi;

public class MsgDialog extends FunctionDialog {
	/**
	 * id is the recipient; the send listener captures it and puts it into the request as
	 * "send_to_id".
	 */
	public MsgDialog( final int id) {
		Table layout =new Table(550,200);
		final EditView editView = new EditView("", ResFactory.getRes().getSkin(),"144",Director.getIntance().keyBoardInterface);
		editView.setSize(550,200);
		editView.setMessageText("请在此处输入您要发送的话");
		layout.add(editView);
		backLyout.add(layout).padBottom(10).row();

		Table downTable = new Table(580, 44);
		backLyout.add(downTable).padBottom(-20);
		TextButton send = new TextButton("发送", ResFactory.getRes()
				.getSkin(), "yellow");
		send.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Only an exactly empty string is caught here, so text made only of spaces passes
				// on to the MinGanCi check.
				if(editView.getText().equals("")){
					Toast.makeText(Director.getIntance().coverStage, "请输入要发送的内容").show();
					return;
				}else if(MinGanCi.isMinGan(editView.getText())){
					Toast.makeText(Director.getIntance().coverStage, "您的消息中含有敏感词").show();
					return;
				}else {
					JSONObject object = new JSONObject();
					try {
						object.put("send_to_id", id);
						object.put("content", editView.getText());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The post is asynchronous. Only a true reply hides the dialog; a false reply
					// shows a toast and keeps the text for a retry.
					Director.getIntance().post("sendMessage", object,
							new NetDataCallbackAdapter<Boolean>() {
								@Override
								public void callbackSuccess(Boolean data) {
									if (data) {
										Toast.makeText(Director.getIntance().coverStage,
												"发送成功").show();
										hide();
									}else {
										Toast.makeText(Director.getIntance().coverStage,
												"发送失败").show();
									}
								}
							});
				}
			}
		});
		TextButton fanhui = new TextButton("返回", ResFactory.getRes().getSkin(),
				"yellow");
		fanhui.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});

		// The opposite paddings (100 right, 100 left) push the two buttons apart inside the
		// 580-wide row.
		downTable.add(send).padRight(100);
		downTable.add(fanhui).padLeft(100);
	}

	@Override
	public Object setTitle() {
		return "";
	}
}
