/*
 * Builds a chat screen with a scrolling message list and an input row made of a text field and a
 * send button. Sending checks the text, clears the field and sends a "chat" message with nickname,
 * time and content through Director; the send path does not add to the list itself. Incoming
 * "chat" requests reach chat(), which appends a row. On creation, a background thread posts
 * "chatHistory" and appends each returned record. All three paths share rows stored as String
 * arrays of name, time and content, in that order.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.ScrollPane;
import com.evdevel.gdx.core.utils.MinGanCi;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatScence extends UIScence {
	/**
	 * Assigned only in create(), so getMessage and the history callback depend on create() having
	 * run first.
	 */
	ChatAdapter adapter;
	ListView listView;
	@Override
	public void create() {
		super.create();
		this.adapter = new ChatAdapter();
		listView = new ListView(830, 350);
		listView.setAdapter(adapter);
		listView.getGridLayout().setStyle(ResFactory.getRes().getSkin().get(ScrollPane.ScrollPaneStyle.class));
		LinearGroup layout = new LinearGroup(1);
		layout.setSize(getWidth(), 460);
		layout.setMargin(45);
		Table chatPane = new Table(ResFactory.getRes().getDrawable("48"));
		chatPane.setSize(getWidth()-60,360);
		chatPane.add(listView);
		layout.addActor(chatPane);
		Table sendTable = new Table();
		// Declared final so the click listener can read and clear it.
		final EditView editView = new EditView("", ResFactory.getRes().getSkin(), "84", Director.getIntance().keyBoardInterface);
		editView.setSize(getWidth()-200, 50);
		sendTable.add(editView);
		TextButton send = Tools.createTextButton("发送", ResFactory.getRes().getSkin(), "red");
		sendTable.add(send);
		send.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The time is formatted on the 24-hour clock at the moment of the click, for
				// example 14:05:09.
				SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
				Date date =new Date();
				String time = df.format(date);
				String content =editView.getText();
				// Only an empty string is rejected here, so text made only of spaces passes this
				// check.
				if(content.equals("")){
					Toast.makeText(Director.getIntance().coverStage, "请至少输入一个字符").show();
				}else if(MinGanCi.isMinGan(content)){
					Toast.makeText(Director.getIntance().coverStage, "您输入的内容包含敏感词").show();
				}else{
					// The field is cleared before the JSON is built, so it stays cleared even if a
					// JSONException is thrown below.
					editView.setText("");
					JSONObject obj = new JSONObject();
					try {
						obj.put("user_name", Singleton.getIntance().getUserData().getNickname());
						obj.put("time", time);
						obj.put("content",content);
						// These keys match the @Param names on chat(), so a message of this shape
						// can be bound to that method's arguments.
						Director.getIntance().send("chat", obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		layout.addActor(sendTable);
		layout.setPosition(0, 30);
		uiLayer.addActor(layout);

		// The history request is started through runThread rather than directly inside create().
		Director.getIntance().runThread(new Runnable() {
			@Override
			public void run() {
				Director.getIntance().post("chatHistory", 0, new NetDataCallbackAdapter<JSONArray>() {
					@Override
					public void callbackSuccess(JSONArray array) {
						for (int i = 0; i < array.length(); i++) {
							try {
								JSONObject object = array.getJSONObject(i);
								// History records use the key "name", not "user_name". A record
								// missing any of the three keys throws, is printed and skipped,
								// while the later records are still added.
								adapter.addItem(new String[]{object.getString("name"), object.getString("time"), object.getString("content")});
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
			}
		});

	}
	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("08");
	}



	/**
	 * Builds one row per message from data[0] the name, data[1] the time and data[2] the content.
	 */
	class ChatAdapter extends Adapter<String[]> {
		@Override
		public Actor getView(int position) {
			String[] data = getItem(position);
			Table division = new Table();
			// For ["A", "14:05:09", "hi"] the header reads "A 14:05:09说 :".
			Label label_name = new Label(data[0] + " " + data[1] + "说 :", ResFactory.getRes().getSkin(), "yellow");
			label_name.setAlignment(Align.left);
			Label label_content = new Label(data[2], ResFactory.getRes().getSkin());
			label_content.setAlignment(Align.left);
			label_content.setWrap(true);
			division.superAdd(label_name).left().top().row();
			// The content is indented by 10 and wraps inside a width of 750.
			division.superAdd(label_content).padLeft(10).top().left().width(750);
			// The row is laid out and packed so that it already has its preferred size when the
			// list places it.
			division.layout();
			division.pack();
			return division;
		}

	}

	/**
	 * 获得聊天信息
	 */
	public void getMessage(String...data){
		adapter.addItem(data);
	}
	
	@Request("chat")
	public void chat(@Param("user_name")String name, @Param("time")String time, @Param("content")String content){
		getMessage(name, time, content);
	}
	
}
