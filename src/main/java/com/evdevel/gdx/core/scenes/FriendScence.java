/*
 * Builds a four-tab friends screen (friends, nearby players, name search, messages) from one
 * server reply and turns each action button into a server request. The parallel lists groupList,
 * bgList and gridLayouts are filled in tab order by addGroup, so position 0..3 in each list is the
 * same tab as the title-bar index held in index. Each tab's grid holds boxes whose CheckedPane
 * joins that tab's ButtonGroup, and the checked pane's name is the player or message id that every
 * action sends. After an action succeeds, boxes and panes are moved or removed in the grid and the
 * group together, so both stay in step.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.dialogs.MsgDialog;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.GridLayout;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.ui.CheckedPane;
import com.evdevel.gdx.core.ui.EditView;
import com.evdevel.gdx.core.ui.ScrollPane;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Baoshi;
import com.evdevel.gdx.core.utils.Equip;
import com.evdevel.gdx.core.utils.Goods;
import com.evdevel.gdx.core.utils.MinGanCi;
import com.evdevel.gdx.core.utils.Qiangxie;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.gdx.effects.EffectData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FriendScence extends UIScence implements TitleBar.TitleBarListener {

	/**
	 * One content panel per tab, in tab order; update shows only the entry at the current index.
	 */
	List<Group> groupList;
	List<ButtonGroup> bgList;
	List<GridLayout> gridLayouts;
	/**
	 * Single container that holds the visible tab's panel; update empties and refills it on each
	 * tab switch.
	 */
	Table layout;
	/**
	 * Placeholder shown over the friends grid when it is empty; it is created only while building
	 * tab 0.
	 */
	Image titleImage;
	/**
	 * Placeholder over the messages grid, created at the end of messsage and toggled by update,
	 * delMessage, clearMessage and sendmsg.
	 */
	Image titleImage2;
	/**
	 * Current tab. The action listener, delete, add and checkNextPane all read it to pick which
	 * grid and button group to change.
	 */
	int index = 0;

	@Override
	public void loadData() {
		// Requests the whole friend screen; on success addGroup builds all four panels, then
		// update shows the tab chosen so far, which may already have been changed by
		// changeTitleBarItem before the reply arrived.
		Director.getIntance().post("friend", 0,  new NetDataCallbackAdapter<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject data) {
				addGroup(data);
				update(index);
			}
		});
	}

	@Override
	public void create() {
		super.create();
		groupList = new ArrayList<Group>();
		bgList = new ArrayList<ButtonGroup>();
		gridLayouts = new ArrayList<GridLayout>();
		// Must be allocated before setButtonGroup runs, since setButtons writes into it for every
		// panel.
		buttons = new TextButton[8];

		TitleBar bar = new TitleBar();
		// Four tab items with drawables "65" to "68"; their order gives the tab numbers 0..3 used
		// by index.
		for (int i = 0; i < 4; i++) {
			TitleBarItem item = new TitleBarItem(ResFactory.getRes()
					.getDrawable("" + (i + 65), TextureRegion.class),
					ResFactory.getRes().getSkin());
			item.setMarginLeft(-20);
			bar.addTitleBarItem(item);
		}
		bar.setPosition(50, 435);
		bar.setTitleBarListener(this);
		uiLayer.addActor(bar);

		// Panel area is the screen width minus 60, centred horizontally, 35 above the bottom and
		// 405 high.
		layout = new Table(ResFactory.getRes().getDrawable("48"));
		layout.setSize(getWidth()-60, 405);
		layout.setPosition((getWidth()-layout.getWidth())/2, 35);
		uiLayer.addActor(layout);
	}

	/** 设置更新的组 */
	public void update(int index) {
		// Emptying first means only one tab panel is ever inside layout.
		layout.clear();
		// Skips drawing while the panels are not built yet, for example if a tab is clicked before
		// loadData's reply; groupList then has fewer entries than index.
		if(groupList.size() - 1 >= index){
			if (gridLayouts.get(0).getGroup().getChildren().size == 0){
				titleImage.setVisible(true);
			}else{
				titleImage.setVisible(false);
			}
			if (gridLayouts.get(3).getGroup().getChildren().size == 0){
				titleImage2.setVisible(true);
				
			}else{
				titleImage2.setVisible(false);
			}
			// Placeholder visibility is refreshed for both empty-state images on every switch,
			// from the current child counts of grids 0 and 3.
			layout.add(groupList.get(index));
		}
	}

	/** 添加组件 */
	public void addGroup(JSONObject object) {
		try {
			// Order matters: each builder appends to the three shared lists, so friend, near,
			// search, message become entries 0, 1, 2, 3. A JSONException in any step stops the
			// later ones, leaving fewer tabs.
			friend(object.getJSONArray("friend"));
			near(object.getJSONArray("near"));
			search();
			messsage(object.getJSONArray("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 好友，附近的人 */
	public void friendAndNear(int index, JSONArray array) {
		// Builds tab 0 or 1: a 3-column grid of player boxes above a row of action buttons. Both
		// tabs use a single-check ButtonGroup, so only one player is selected at a time.
		LinearGroup content = new LinearGroup(1);
		content.setMargin(10);
		content.setSize(900, 380);

		ButtonGroup bg = new ButtonGroup();
		bg.setMaxCheckCount(1);
		bgList.add(bg);

		Table table = new Table(870, 320);
		GridLayout gridLayout = new GridLayout(3, 870,310);
		gridLayouts.add(gridLayout);
		gridLayout.setMargin(15, 35);
		gridLayout.setStyle(ResFactory.getRes().getSkin().get("noback",
				ScrollPane.ScrollPaneStyle.class));
		// Immediate updates are off while boxes are added one by one; notifyDataSetChanged below
		// lays them out once, and updates are then turned back on.
		gridLayout.setUpdateimmediately(false);
		try {
			// Only the friends tab gets a placeholder image; it starts hidden and shows when the
			// friend array is empty.
			if (index == 0) {
				titleImage = new Image(ResFactory.getRes().getDrawable("227"));
				titleImage.setPosition((table.getWidth()-titleImage.getWidth())/2,
						(table.getHeight()-titleImage.getHeight())/2);
				titleImage.setVisible(false);
				table.addActor(titleImage);
				if (array.length() == 0){
					titleImage.setVisible(true);
				}
				for (int i = 0; i < array.length(); i++) {
					gridLayout.add(headBox(array.getJSONObject(i), bg));
				}
			} else {
				for (int i = 0; i < array.length(); i++) {
					gridLayout.add(headBox(array.getJSONObject(i), bg));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		gridLayout.notifyDataSetChanged();
		gridLayout.setUpdateimmediately(true);
		table.add(gridLayout);
		content.addActor(table);
		// Index 0 gives the friend buttons (ending in delete); index 1 gives the nearby buttons
		// (ending in add friend).
		content.addActor(setButtonGroup(index));
		groupList.add(content);
	}

	/** 好友 */
	public void friend(JSONArray array) {
		friendAndNear(0, array);
	}

	/** 附近 */
	public void near(JSONArray array) {
		friendAndNear(1, array);
	}

	/**
	 * Builds tab 2: a name field with a search button above an empty 3-column grid that each
	 * search result refills. Its button row reuses the nearby set (index 1), so found players can
	 * be viewed, written to, fought or added.
	 */
	public void search() {
		LinearGroup content = new LinearGroup(1);
		content.setMargin(10);
		content.setSize(900, 380);

		ButtonGroup bg = new ButtonGroup();
		bg.setMaxCheckCount(1);
		bgList.add(bg);

		Table upTable = new Table(870, 320);
		content.addActor(upTable);

		LinearGroup editGroup = new LinearGroup(0);
		final EditView editView = new EditView("",
				ResFactory.getRes().getSkin(), "84", Director.getIntance().keyBoardInterface);
		editView.setSize(700, 40);
		editView.setMessageText("请如入您要查找玩家的姓名");
		TextButton button = Tools.createTextButton("搜索",
				ResFactory.getRes().getSkin(), "red");
		button.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				String name = editView.getText();
				// Names longer than 12 characters and names flagged by MinGanCi only get a toast;
				// no request is sent for them.
				if(name.length() > 12){
					Toast.makeText(Director.getIntance().coverStage, "您输入的字数大于12个字节，请重新输入").show();
				}else if(MinGanCi.isMinGan(name)){
					Toast.makeText(Director.getIntance().coverStage, "您输入的内容包含敏感词").show();
				}else{
					Director.getIntance().post("search", name,  new NetDataCallbackAdapter<JSONArray>() {
						@Override
						public void callbackSuccess(JSONArray data) {
							// Each result replaces the previous one: both the grid's boxes and the
							// group's panes are cleared before the new boxes are added. A bad
							// entry is skipped and the rest are still added.
							gridLayouts.get(2).getGroup().clear();
							bgList.get(2).getButtons().clear();
							for (int i = 0; i < data.length(); i++) {
								try {
									JSONObject object = data.getJSONObject(i);
									gridLayouts.get(2).add(headBox(object, bgList.get(2)));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
			}
		});
		editGroup.addActor(editView);
		editGroup.addActor(button);
		upTable.add(editGroup).expand().row();

		GridLayout gridLayout = new GridLayout(3, 870, 255);
		gridLayouts.add(gridLayout);
		gridLayout.setMargin(15, 10);
		gridLayout.setStyle(ResFactory.getRes().getSkin().get("noback",ScrollPane.ScrollPaneStyle.class));
		upTable.add(gridLayout).expand();

		content.addActor(setButtonGroup(1));
		groupList.add(content);
	}

	/** 消息 */
	JSONArray mesArray;

	/**
	 * Builds tab 3 as a single-column list of message boxes. The raw array is kept in mesArray so
	 * addfriend can later rebuild a player box from a message row.
	 */
	public void messsage(JSONArray array) {
		mesArray = array;
		LinearGroup content = new LinearGroup(1);
		content.setMargin(10);
		content.setSize(900, 380);

		Table table = new Table(870, 320);
		ButtonGroup bg = new ButtonGroup();
		bg.setMaxCheckCount(1);
		bgList.add(bg);

		// One column, 850 wide, with a 2-unit vertical gap between message rows.
		GridLayout gridLayout = new GridLayout(1, 850, 320);
		gridLayouts.add(gridLayout);
		gridLayout.setStyle(ResFactory.getRes().getSkin().get("noback",
				ScrollPane.ScrollPaneStyle.class));
		gridLayout.setMarginY(2);
		for (int i = 0; i < array.length(); i++) {
			try {
				gridLayout.add(postBox(array.getJSONObject(i), bg));
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		
		table.add(gridLayout);
		content.addActor(table);
		content.addActor(setButtonGroup(2));
		groupList.add(content);
		
		// Created after the panel is added, and left hidden; update decides its visibility from
		// the grid's child count.
		titleImage2 = new Image(ResFactory.getRes().getDrawable("239"));
		titleImage2.setPosition((table.getWidth()-titleImage2.getWidth())/2,
				(table.getHeight()-titleImage2.getHeight())/2);
		titleImage2.setVisible(false);
		table.addActor(titleImage2);
		
	}
	
	/**
	 * Latest set of the eight action buttons. setButtons refills it for each panel, so every panel
	 * owns its own button actors.
	 */
	TextButton buttons[];
	/**
	 * Position i is the label of buttons[i] and also the case number the shared listener switches
	 * on.
	 */
	String names[] = { "查看属性", "写信", "PK" ,"删除","加为好友","删除信件","回信","一键清空"};
	/**
	 * A scene2d actor can have only one parent, so new buttons are created for each panel instead
	 * of moving one set between panels. Each button's name is its position as text, e.g. "3" for
	 * delete.
	 */
	public void setButtons(){
		for (int i = 0; i < 8; i++) {
			TextButton button = Tools.createTextButton(names[i],
					ResFactory.getRes().getSkin(), "regist");
			button.setName(i+"");
			button.addListener(listener);
			buttons[i] = button;
		}
	}
	int id = 0;
	/**
	 * Shared click handler for all action buttons. The target id is taken from the checked pane of
	 * the current tab's group, and the action from the clicked button's name. For example,
	 * clicking "删除" (named "3") on tab 0 with pane "57" checked asks for confirmation and then
	 * calls delfriend(57).
	 */
	SingleClickListener listener = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			// With no boxes in the current tab, clicks do nothing, which avoids reading a checked
			// pane from an empty group.
			if (bgList.get(index).getButtons().size > 0) {
				final int id = Integer.valueOf(bgList.get(index).getChecked()
						.getName());
				int name = Integer.valueOf(event.getListenerActor().getName());

				switch (name) {
				case 0: // 查看属性
					showProperty(id,0);
					break;
				case 1: // 写信
					openMsgDialog(id);
					break;
				case 2: // PK
					showProperty(id,1);
					break;
				case 3: // 删除
					// Destructive actions (delete friend, delete message, clear all) go through a
					// confirm dialog; only its left button runs the request.
					WarningDialog delFriendDialog = new WarningDialog("您确定要删除该玩家?", "确定", "取消");
					delFriendDialog.setLeftClickListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							delfriend(id);
						}
					}); 
					delFriendDialog.show();
					break;
				case 4:  //加为好友
					addfriend(id);
					break;
				case 5: // 删除信件
					WarningDialog delMessageDialog = new WarningDialog("您确定要删除该消息?", "确定", "取消");
					delMessageDialog.setLeftClickListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							delMessage(id);
						}
					});
					delMessageDialog.show();
					break;
				case 6: //回信
					openMsgDialog(id);
					break;
				case 7: //一键清空
					WarningDialog clearMessageDialog = new WarningDialog("您确定要删除所有消息?", "确定", "取消");
					clearMessageDialog.setLeftClickListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							clearMessage(id);
						}
					});
					clearMessageDialog.show();
					break;
				}
			}
		}
	};

	/**添加按钮的对应的组*/
	public LinearGroup setButtonGroup(int index) {
		// Case 0 gives view, write, PK, delete. Case 1 gives view, write, PK, add friend. Case 2
		// gives delete message, reply, clear all, add friend.
		LinearGroup buttonGroup = new LinearGroup(0);
		buttonGroup.setMargin(100);
		// Fresh buttons are made before they are picked, so this panel's row never takes actors
		// already placed in another panel.
		setButtons();
		switch (index) {
		case 0:
		case 1:
			buttonGroup.addActor(buttons[0]);
			buttonGroup.addActor(buttons[1]);
			buttonGroup.addActor(buttons[2]);
			if (index == 0) {
				buttonGroup.addActor(buttons[3]);
			}else{
				buttonGroup.addActor(buttons[4]);
			}
			break;
		case 2:
			buttonGroup.addActor(buttons[5]);
			buttonGroup.addActor(buttons[6]);
			buttonGroup.addActor(buttons[7]);
			buttonGroup.addActor(buttons[4]);
			break;
		}
		return buttonGroup;
	}

	/** 信 */
	public Table postBox(JSONObject object, ButtonGroup bg) {
		// The pane and the box both take the row's id, which is the sender's: the message rows join
		// the sender's user row, whose id comes last, and the sendmsg push sends the sender's id.
		// The pane joins bg, and the listener reads its name as the target id.
		Table box = new Table(ResFactory.getRes().getDrawable("107"));
		try {
			box.setSize(810, 105);
			final CheckedPane head = new CheckedPane(ResFactory.getRes().getSkin());
			head.setName(object.getString("id"));
			box.setName(object.getString("id"));
			bg.add(head);
			box.add(head);
			Image headImage = new Image(ResFactory.getRes().getDrawable(
					object.getString("headimage")));
			headImage
					.setOrigin(headImage.getWidth() / 2, headImage.getHeight() / 2);
			headImage.setScale(0.9f);
			head.add(headImage);
			Table dataTable = new Table();
			dataTable.setSize(680, 100);
			box.add(dataTable).padLeft(20);
			Label name = new Label(object.getString("nickname"),
					ResFactory.getRes().getSkin());
			name.setWidth(70);
			name.setAlignment(Align.left);
			Label date = new Label(object.getString("date"), ResFactory.getRes()
					.getSkin());
			dataTable.add(name).left();
			dataTable.add(date).left().row();
			Label content = new Label(object.getString("content"),
					ResFactory.getRes().getSkin());
			content.setWidth(700);
			content.setAlignment(Align.left);
			dataTable.add(content).left().colspan(2).padBottom(30);

			// Transparent overlay the size of the box, added last so it lies above the table's
			// cells and takes clicks; clicking anywhere on the row checks its pane and so selects
			// that message.
			Group group = new Group();
			group.setSize(box.getWidth(), box.getHeight());
			box.addActor(group);
			group.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					head.setChecked(true);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return box;

	}

	/**
	 * @return 玩家头像框
	 */
	public Table headBox(JSONObject object, ButtonGroup bg) {
		// Player box, 260 by 120: a checkable head image plus nickname and "LV." level. The box
		// and its pane are both named with the player id, which is how the grids and button groups
		// are searched by id later.
		Table box = new Table(ResFactory.getRes().getDrawable("51"));
		try {
			box.setSize(260, 120);
			final CheckedPane head = new CheckedPane(ResFactory.getRes().getSkin());
			head.setName(object.getString("id"));
			box.setName(object.getString("id"));
			bg.add(head);
			box.add(head);
			Image headImage = new Image(ResFactory.getRes().getDrawable(
					object.getString("headimage")));
			headImage.setOrigin(headImage.getWidth() / 2, headImage.getHeight() / 2);
			headImage.setScale(0.9f);
			head.add(headImage);
			Table dataTable = new Table();
			dataTable.setSize(110, 100);
			box.add(dataTable).padLeft(20);
			Label name = new Label(object.getString("nickname"), ResFactory
					.getRes().getSkin());
			name.setWidth(100);
			Label lev = new Label("LV." + object.getString("lev"), ResFactory
					.getRes().getSkin(), "green-font");
			lev.setFontScale(0.7f);
			dataTable.add(name).padLeft(20).row();
			dataTable.add(lev);

			// As in postBox, a full-size overlay on top makes the whole box a click target that
			// checks the head pane.
			Group group = new Group();
			group.setSize(box.getWidth(), box.getHeight());
			box.addActor(group);
			group.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					head.setChecked(true);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return box;

	}

	/**
	 * 查看属性
	 */
	public void showProperty(int id,final int type) {
		// Loads another player's full data and rebuilds a UserData from it. type 0 opens the
		// property scene; any other type starts a fight against that player.
		Director.getIntance().post("otherProperty", id,  new NetDataCallbackAdapter<JSONObject>() {

			@Override
			public void callbackSuccess(JSONObject data) {
				try {
					JSONObject user = data.getJSONObject("user");
					final UserData userData = Tools.getObjectByMap(user,UserData.class);

					JSONArray array = data.getJSONArray("skills");
					// Skills are keyed by their position in the reply, 0 upward, after each has
					// its level set.
					HashMap<Integer, EffectData> skills = new HashMap<Integer, EffectData>();
					for (int i = 0; i < array.length(); i++) {
						EffectData effectData = EffectData.create(array.getJSONObject(i));
						effectData.setLev();
						skills.put(i, effectData);
					}
					userData.setSkills(skills);

					JSONArray bagArray = data.getJSONArray("bag");
					// Bag items are keyed by goods code; any with isTake 1 is applied as the
					// attack weapon, so when several are taken, the last one applied is the last
					// in the array.
					HashMap<String, Qiangxie> qiangxieMap = new HashMap<String, Qiangxie>();
					for (int i = 0; i < bagArray.length(); i++) {
						JSONObject qiangxieobjJsonObject = bagArray.getJSONObject(i);
						Qiangxie qiangxie = new Qiangxie(qiangxieobjJsonObject);
						qiangxieMap.put(qiangxie.getGoods_code(), qiangxie);
						if (qiangxie.getIsTake() == 1) {
							userData.setQiangxieAtk(qiangxie);
						}
					}
					userData.setQiangxieMap(qiangxieMap);

					JSONArray equipArray = data.getJSONArray("equips");
					HashMap<String, Goods> equipMap = new HashMap<String, Goods>();
					JSONArray baoshiArray = data.getJSONArray("baoshi");
					// For each equipment item, the whole gem array is scanned and gems whose
					// xiangqian_id equals the item's id are attached to it. With 5 items and 20
					// gems this makes 100 Goods.create calls. The casts rely on Goods.create
					// returning Equip for entries in "equips" and Baoshi for entries in "baoshi".
					for (int i = 0; i < equipArray.length(); i++) {
						JSONObject obj = equipArray.getJSONObject(i);
						Goods equip = Goods.create(obj);
						equipMap.put(obj.getString("goods_code"), equip);
						if (equip.getIsTake()==1) {
							userData.setEquipShuXing((Equip) equip);
						}
						ArrayList<Goods> baoshiArrayList = new ArrayList<Goods>();
						for (int j = 0; j < baoshiArray.length(); j++) {
							Goods baoshi = Goods.create(baoshiArray.getJSONObject(j));
							if (equip.getId() == baoshi.getXiangqian_id()) {
								baoshiArrayList.add(baoshi);
								if (baoshi.getXiangqian_id()!=0) {
									userData.setBaoshiShuXing((Baoshi)baoshi);
								}
							}
						}
						((Equip) equip).setBaoshiArrayList(baoshiArrayList);
					}
					userData.setEquipMap(equipMap);
					userData.getinitzhanli();
					// getinitzhanli runs after every setter above, so it sees skills, weapon,
					// equipment and gems together.
					if (type == 0) {
						Director.getIntance().pushScene(new PropertyScence(userData));
					}else{
						// The opponent is handed to the fight through the static
						// Tools.friendUserData, and the pause flag is cleared before FightScene(1)
						// is pushed.
						Tools.friendUserData = userData;
						Singleton.getIntance().setPause(false);
						Director.getIntance().pushScene(TransitionType.SLIDEINR, new FightScene(1),2 ,Director.LoadType.NOUNLOAD_LOAD);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 写信 回信
	 */
	public void openMsgDialog(int id) {
		MsgDialog msgDialog = new MsgDialog(id);
		msgDialog.show();
	}

	/**
	 * 加为好友
	 */
	public void addfriend(final int id) {
		// Sends the add request. On code 0 the new friend is copied into the friends tab; any
		// other code shows the server's info text.
		Director.getIntance().post("addfriend", id,  new NetDataCallbackAdapter<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject data) {
				try {
					if (data.getInt("code")==0) {
						breakpoint:{
						// From tabs 1 and 2, the existing box with this id is moved from the
						// current grid to grid 0. The labelled break leaves the whole block at
						// once, so the children array is not iterated further after the removal.
						if (index != 3) {
							GridLayout gridLayout = gridLayouts.get(index);
							for (Actor r: gridLayout.getGroup().getChildren()) {
								if (r.getName().equals(String.valueOf(id))) {
									gridLayout.remove(r);
									gridLayouts.get(0).add(r);
									// Moves the pane between groups too: the current group checks
									// another pane, and the moved pane joins group 0.
									checkNextPane(id);
									break breakpoint;
								}
							}
						}else{
							// On the messages tab the row's box is a message box, so a new player
							// box is built from the first stored message whose send_from_id
							// matches. Its pane is added to group 0, and the message itself stays
							// in its list.
							for (int i = 0; i < mesArray.length(); i++) {
								JSONObject object = mesArray.getJSONObject(i);
								if (object.getInt("send_from_id") == id) {
									gridLayouts.get(0).add(headBox(object, bgList.get(0)));
									break;
								}
							}
						}
						}
						Toast.makeText(Director.getIntance().coverStage,"添加成功").show();
					}else{
						Toast.makeText(Director.getIntance().coverStage,data.getString("info")).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 删除好友
	 */
	public void delfriend(final int id) {
		Director.getIntance().post("delfriend", id,  new NetDataCallbackAdapter<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject data) {
				try {
					if (data.getInt("code")==0) {
						// Works on the current tab's grid; the id matches a box name as set in
						// headBox. The loop breaks right after removing, so the children array is
						// not iterated further after it changes.
						GridLayout gridLayout = gridLayouts.get(index);
						for (Actor r: gridLayout.getGroup().getChildren()) {
							if (r.getName().equals(String.valueOf(id))) {
								gridLayout.remove(r);
								checkNextPane(id);
								break;
							}
						}
						// This reads the current tab's grid but toggles the friends placeholder;
						// delete is only offered in the friends button row.
						if (gridLayout.getGroup().getChildren().size == 0){
							titleImage.setVisible(true);
						}
						Toast.makeText(Director.getIntance().coverStage,"删除成功").show();
					}else{
						Toast.makeText(Director.getIntance().coverStage,data.getString("info")).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 删除信件
	 */
	public void delMessage(final int id) {
		// The reply is a Boolean; true removes the message box with this id from the current grid
		// and moves the selection on.
		Director.getIntance().post("delMessage", id,  new NetDataCallbackAdapter<Boolean>() {
			@Override
			public void callbackSuccess(Boolean data) {
				if (data) {
					GridLayout gridLayout = gridLayouts.get(index);
					for (Actor r: gridLayout.getGroup().getChildren()) {
						if (r.getName().equals(String.valueOf(id))) {
							gridLayout.remove(r);
							checkNextPane(id);
							break;
						}
					}
					// When the last message goes, the messages placeholder is shown.
					if (gridLayout.getGroup().getChildren().size == 0){
						titleImage2.setVisible(true);
					}
					Toast.makeText(Director.getIntance().coverStage,"成功删除该消息").show();
				} else {
					Toast.makeText(Director.getIntance().coverStage,"删除失败").show();
				}
			}
		});
	}

	/**
	 * 清空信件
	 */
	public void clearMessage(int id) {
		// On any successful reply, every box and pane of the current tab is dropped at once and
		// the empty-messages image is shown.
		Director.getIntance().post("clearMessage", id,  new NetDataCallbackAdapter<Boolean>() {
			@Override
			public void callbackSuccess(Boolean data) {
				gridLayouts.get(index).getGroup().clear();
				bgList.get(index).getButtons().clear();
				titleImage2.setVisible(true);
			}
		});
	}

	/**
	 * 选中下一个CheckedPane
	 */
	@SuppressWarnings("unchecked")
	public void checkNextPane(int id) {
		// Keeps one pane checked after the pane with this id leaves. If the removed pane is first
		// in the group, the second is checked; otherwise the first is. For example, with panes 7,
		// 9, 12: removing 7 checks 9, and removing 12 checks 7.
		for (Iterator<Actor> iterator = bgList.get(index).getButtons().iterator(); iterator
				.hasNext();) {
			Button button = (Button) iterator.next();
			if (button.getName().equals(String.valueOf(id))) {
				// With only this one pane left, nothing else can be checked, so the group's list
				// is simply emptied.
				if (bgList.get(index).getButtons().size > 1) {
					if (button == bgList.get(index).getButtons().get(0)) {
						((Button) bgList.get(index).getButtons().get(1)).setChecked(true);
					} else {
						((Button) bgList.get(index).getButtons().get(0)).setChecked(true);
					}
					bgList.get(index).remove(button);
				} else {
					bgList.get(index).getButtons().clear();
				}
				// When the current tab is not 0, the pane is then added to group 0, which keeps
				// friend selection working for boxes moved there by addfriend.
				if (index != 0) {
					bgList.get(0).add(button);
				}
				// Breaking right after the group's list changes stops the iterator from going on
				// over the changed list.
				break;
			}
		}
	}

	public String getArray(int index) {
		// Maps a tab number to its key in the load reply. Numbers outside 0..3 return the empty
		// string.
		String key = "";
		switch (index) {
		case 0:
			key = "friend";
			break;
		case 1:
			key = "near";
			break;
		case 2:
			key = "search";
			break;
		case 3:
			key = "message";
			break;
		}
		return key;
	}
	
	
	/**
	 * Handler bound to the "sendmsg" request through the annotation. It appends the incoming
	 * message as a new box in the messages tab, with its pane in group 3, and hides the empty
	 * placeholder.
	 */
	@Request("sendmsg")
	public void sendmsg(@SrcParam JSONObject object){
		gridLayouts.get(3).add(postBox(object, bgList.get(3)));
		titleImage2.setVisible(false);
	}

	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("13");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void changeTitleBarItem(Actor actor) {
		// The clicked title item's name is parsed as the tab number; a non-numeric name would
		// throw NumberFormatException.
		index = Integer.valueOf(actor.getName());
		// Before the load reply, only index is stored; loadData's callback then shows this tab.
		// Once loaded, the first pane of the tab is checked so the action buttons have a target.
		if (bgList.size() != 0) {
			if (bgList.get(index).getButtons().size>0) {
				((Button) bgList.get(index).getButtons().get(0)).setChecked(true);
			}
			update(index);
		}
	}

}
