/*
 * Lets the player pick one of four roles by clicking corner frames or portrait heads, shows a
 * preview of the chosen role, then registers it with the server and logs in on success. create
 * builds the layout and puts one shared listener on the four frames and four heads. The listener
 * reads the clicked actor's name as the role index, sets the old frame back to the unselected
 * texture and the new frame to the selected texture, then replaces the preview. The create-role
 * button sends roleindex and the supplied user object as a "regist" post, and on code 0 logs in
 * with the stored account and the given ILogin. create must run before any click, because the
 * listener uses images, roles and the tables that create fills.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.interfaces.ILogin;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.utils.MinGanCi;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.gdx.core.utils.WomanName;

import java.util.Iterator;
import java.util.Random;

public class SelectScence extends Scene {
	JSONObject user;
	/**
	 * Currently selected role, 1 to 4. It starts at 1 because create gives the top-left frame the
	 * selected texture and shows roles[0] in the preview.
	 */
	int roleindex = 1;
	/**
	 * Preview images indexed by roleindex - 1. The order is role4, role1, role2, role3, so role 1
	 * shows the "role4" drawable.
	 */
	Image roles[];
	/**
	 * The four corner frames, indexed by actor name - 1: top-left, top-right, bottom-left,
	 * bottom-right.
	 */
	Image images[];
	SingleClickListener listener =new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {

			// Frames and heads are named "1" to "4", so a head and the frame of the same corner
			// select the same role. For example, clicking headImage3 gives name 3 and images[2],
			// the bottom-left frame.
			int name = Integer.valueOf(event.getListenerActor().getName());
			Image image = images[name - 1];
			if (roleindex != 0) {
				// restore the previously selected frame to its unselected texture
				Image tempImage = getImage(roleindex);
				TextureRegion oldtextureRegion = new TextureRegion(ResFactory
						.getRes().getDrawable("178", TextureRegion.class));
				// Each corner is built by flipping one base texture: 1 no flip, 2 horizontal, 3
				// vertical, 4 both. This matches how create built the frames.
				switch (roleindex) {
				case 1:
					tempImage.setDrawable(new TextureRegionDrawable(
							oldtextureRegion));
					break;
				case 2:
					oldtextureRegion.flip(true, false);
					tempImage.setDrawable(new TextureRegionDrawable(
							oldtextureRegion));
					break;
				case 3:
					oldtextureRegion.flip(false, true);
					tempImage.setDrawable(new TextureRegionDrawable(
							oldtextureRegion));
					break;
				case 4:
					oldtextureRegion.flip(true, true);
					tempImage.setDrawable(new TextureRegionDrawable(
							oldtextureRegion));
					break;
				}

			}

			// Texture 179 is the selected frame, flipped the same way as its corner.
			TextureRegion textureRegion = new TextureRegion(ResFactory.getRes()
					.getDrawable("179", TextureRegion.class));
			switch (name) {
			case 1:
				image.setDrawable(new TextureRegionDrawable(textureRegion));
				break;
			case 2:
				textureRegion.flip(true, false);
				image.setDrawable(
						new TextureRegionDrawable(textureRegion));
				break;
			case 3:
				textureRegion.flip(false, true);
				image.setDrawable(
						new TextureRegionDrawable(textureRegion));
				break;
			case 4:
				textureRegion.flip(true, true);
				image.setDrawable(
						new TextureRegionDrawable(textureRegion));
				break;
			}
			// roleindex is updated only after the restore step, because that step needs the old
			// value.
			roleindex = name;
			// The preview table holds only the current role, and clearing it first keeps the
			// previous role from staying beside the new one.
			roleTable.clear();
			roleTable.add(roles[roleindex - 1]);

		}
	};
	ILogin iLogin;
	/**
	 * The user object is later changed (headimage) and placed inside the register request. iLogin
	 * is passed on to the login that follows a successful register.
	 */
	public SelectScence(JSONObject user,ILogin iLogin) {
		this.user = user;
		this.iLogin = iLogin;
	}

	Table roleTable;
	Table leftTable;
	Table rightTable;

	@Override
	public void create() {
		images = new Image[4];
		roles = new Image[] { new Image(ResFactory.getRes().getDrawable("role4")),
				new Image(ResFactory.getRes().getDrawable("role1")),
				new Image(ResFactory.getRes().getDrawable("role2")),
				new Image(ResFactory.getRes().getDrawable("role3")) };
		
		Image backgroud = new Image(ResFactory.getRes().getDrawable("menubackgroud"));
		// Scaling around the centre keeps the 0.6-scaled background centred on the position set
		// below.
		backgroud.setOrigin(backgroud.getWidth() / 2, backgroud.getHeight() / 2);
		backgroud.setScale(0.6f);
		backgroud.setPosition(
				(getWidth() - backgroud.getWidth()) / 2, (getHeight()-backgroud.getHeight())/2);
		addActor(backgroud);
		// Preview area of 325 by 300, centred horizontally at y 120. The listener clears and
		// refills it.
		roleTable = new Table(325, 300);
		roleTable.setPosition((getWidth() - roleTable.getWidth()) / 2, 120);
		addActor(roleTable);
		Image role = new Image(ResFactory.getRes().getDrawable("role4"));
		roleTable.add(role);

		Image backlittle = new Image(ResFactory.getRes().getDrawable("177"));
		backlittle.setPosition((getWidth() - backlittle.getWidth()) / 2, 50);
		addActor(backlittle);

		// Full-width strip covering the top 400 units. It holds the left column, the title and the
		// right column in one row.
		Table table = new Table(getWidth(), 400);
		table.setPosition(0, getHeight() - 400);
		addActor(table);
		TextureRegion textureRegion = new TextureRegion(ResFactory.getRes()
				.getDrawable("178", TextureRegion.class));
		// Separate copies, because flip changes a region in place. Each flip below then affects
		// only one frame.
		TextureRegion textureRegion2 = new TextureRegion(textureRegion);
		TextureRegion textureRegion3 = new TextureRegion(textureRegion);

		// Top-left starts with the selected texture 179 to match roleindex = 1.
		Image leftup = new Image(ResFactory.getRes().getDrawable("179"));
		images[0] = leftup;
		leftup.addListener(listener);
		leftup.setName("1");

		textureRegion.flip(true, false);
		Image rightup = new Image(textureRegion);
		images[1] = rightup;
		rightup.addListener(listener);
		rightup.setName("2");

		textureRegion2.flip(false, true);
		Image leftdown = new Image(textureRegion2);
		images[2] = leftdown;
		leftdown.setOrigin(leftdown.getWidth() / 2, leftdown.getHeight() / 2);
		leftdown.setRotation(-10.0f);
		leftdown.addListener(listener);
		leftdown.setName("3");

		textureRegion3.flip(true, true);
		Image rightdown = new Image(textureRegion3);
		images[3] = rightdown;
		rightdown
				.setOrigin(rightdown.getWidth() / 2, rightdown.getHeight() / 2);
		rightdown.setRotation(10.0f);
		rightdown.addListener(listener);
		rightdown.setName("4");

		Image title = new Image(ResFactory.getRes().getDrawable("138"));
		title.setOrigin(title.getWidth() / 2, title.getHeight() / 2);
		title.setScale(0.6f);
		leftTable = new Table();
		table.add(leftTable).padTop(80);
		leftTable.add(leftup).padTop(-10).row();
		leftTable.add(leftdown).padTop(25);
		leftTable.pack();
		// Heads are placed with addActor at fixed offsets instead of table cells. They share their
		// frame's name, so they act as the same click target.
		Image headImage1 = new Image(ResFactory.getRes().getDrawable("233"));
		headImage1.setName("1");
		headImage1.setPosition(-120, -40);
		leftTable.addActor(headImage1);
		headImage1.addListener(listener);
		Image headImage3 = new Image(ResFactory.getRes().getDrawable("236"));
		headImage3.setName("3");
		headImage3.setPosition(-120, -200);
		leftTable.addActor(headImage3);
		headImage3.addListener(listener);

		table.add(title).padTop(-280);

		rightTable = new Table();
		table.add(rightTable).padTop(80);
		rightTable.add(rightup).padTop(-10).row();
		rightTable.add(rightdown).padTop(25);
		rightTable.pack();
		Image headImage2 = new Image(ResFactory.getRes().getDrawable("234"));
		headImage2.setName("2");
		headImage2.setPosition(-105, 25);
		rightTable.addActor(headImage2);
		headImage2.addListener(listener);
		Image headImage4 = new Image(ResFactory.getRes().getDrawable("235"));
		headImage4.setName("4");
		headImage4.setPosition(-140, -186);
		rightTable.addActor(headImage4);
		headImage4.addListener(listener);
		Table downTable = new Table(700, 200);
		TextButton roleSure = Tools.createTextButton("创建角色", ResFactory.getRes()
				.getSkin(), "red");
		roleSure.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				if (roleindex <= 0) {
					Director.getIntance().showToast("请选择一个角色");
				} else {

					String nicknameString = "";
					try {
						// The nickname comes from loginname and keeps its last 8 characters. For
						// example, "player123456" (12 characters) becomes substring(4, 12) =
						// "er123456".
						nicknameString = user.getString("loginname");
						// keep only the last 8 characters of the login name
						if(nicknameString.length()>8){
							nicknameString = nicknameString
									.substring(nicknameString.length() - 8,nicknameString.length());
						}
						} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if ("".equals(nicknameString) || nicknameString == null) {
						Director.getIntance().showToast("名称不能为空!");
						return;
					}
					// A nickname that MinGanCi flags is turned away with a toast before anything
					// is sent.
					if(MinGanCi.isMinGan(nicknameString)){
						Director.getIntance().showToast("名称不能含有敏感词!");
						return;
					}
					if(nicknameString.length()>8){
						Director.getIntance().showToast("名称不能大于8个字节");
						return;
					}
					try {
						// Stores the chosen portrait key in the caller's user object. For example,
						// role 3 gives "headimage3".
						user.put("headimage", "headimage" + roleindex);
						
						// Request body: the role index, the nickname and the whole user object.
						JSONObject json = new JSONObject();
						json.put("role",roleindex);
						System.err.println("nickname::::::"+nicknameString);
						json.put("nickname", nicknameString);
						json.put("user", user);
						Singleton.getIntance().getAccount();
						Director.getIntance().post("regist", json, new NetDataCallbackAdapter<JSONObject>() {

							@Override
							public void callbackSuccess(JSONObject data) {
								try {
									// Code 0 means the register succeeded, so it logs in again
									// with the stored account pair (indexes 0 and 1) and the
									// scene's iLogin. Code 1 shows the server's info text. Other
									// codes are ignored.
									switch (data.getInt("code")) {
									case 0:
										String[] account = Singleton.getIntance().getAccount();
										Singleton.getIntance().login(account[0], account[1], iLogin);
										break;
									case 1:
											Director.getIntance().showToast("创建角色失败,"+data.getJSONObject("data").getString("info"));
										break;
									default:
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
		downTable.add(roleSure).colspan(3);
		downTable.pack();
		downTable.setPosition((getWidth() - downTable.getWidth()) / 2, 10);
		addActor(downTable);
		TextButton fanhui = new TextButton("返回", ResFactory.getRes().getSkin(),"yellow");
		fanhui.setPosition(getWidth()-fanhui.getWidth()-10, 10);
		addActor(fanhui);
		fanhui.addListener(new SingleClickListener() {
			
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Back returns to the previous scene without registering.
				Director.getIntance().popScene();
			}
		});
	}

	@Override
	public String getName() {
		// Returns a random entry of WomanName's list, so repeated calls can give different names.
		String[] ss = new WomanName().woman;
		return ss[new Random().nextInt(ss.length)];
	}

	/**
	 * Returns the first child of leftTable, then of rightTable, whose name parses to roleindex, or
	 * null if none does. Frames 1 and 3 sit in leftTable and frames 2 and 4 in rightTable. Whether
	 * a frame or its same-named head is found first depends on the tables' child order.
	 */
	public Image getImage(int roleindex) {
		for (Actor r : leftTable.getChildren()) {
			if (roleindex == Integer.valueOf(r.getName())) {
				return (Image) r;
			}
		}

		for (Actor r : rightTable.getChildren()) {
			if (roleindex == Integer.valueOf(r.getName())) {
				return (Image) r;
			}
		}
		return null;
	}
}
