/*
 * Builds the daily challenge screen: a scrolling row of ten enemy cards, each with a sweep button,
 * and a bar below showing the remaining challenge total and a button to buy more. create lays out
 * the cards through sGroup and fills the count and buttons arrays. Each show calls loadData, which
 * refills count from the server and switches each sweep button on or off. Tapping a card image
 * starts a fight directly, while a sweep button opens SaodangDialog. Both paths, and
 * BuyCountDialog, change counts through the shared Ireflash callback. The stored total is echoed
 * into countLabel through the InfoListener update.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.BuyCountDialog;
import com.evdevel.gdx.core.dialogs.SaodangDialog;
import com.evdevel.gdx.core.drawables.ScrollGroup;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.enums.Info;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.InfoListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

public class TongJiLingScene extends UIScence implements InfoListener {
	Ireflash ireflash;
	/**
	 * Remaining attempts per card, indexed 0 to 9 like buttons and monsters; filled by loadData
	 * and lowered by reflashperCount.
	 */
	int[] count;
	/**
	 * Sweep buttons per card, stored by sGroup so loadData can switch their touchability.
	 */
	TextButton[] buttons;
	Label countLabel;

	@Override
	public void loadData() {
		// Requires create to have allocated count and buttons before the reply arrives. The
		// reply's first object holds count1..count10 and tongguan1..tongguan10; a tongguan of 0
		// disables that card's sweep button, and any other value re-enables it. Each index has its
		// own try, so a missing key only skips that index.
		Director.getIntance().post("gettongjiling", 0, new NetDataCallbackAdapter<JSONArray>() {

			@Override
			public void callbackSuccess(JSONArray data) {
				for (int i = 0; i < 10; i++) {
					try {
						count[i] = data.getJSONObject(0).getInt("count" + (i + 1));
						if (data.getJSONObject(0).getInt("tongguan" + (i + 1)) == 0) {
							buttons[i].setTouchable(Touchable.disabled);
						} else {
							if (buttons[i].getTouchable() == Touchable.disabled) {
								buttons[i].setTouchable(Touchable.enabled);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void show() {
		// Data is requested each time show runs, so per-card counts and button states are
		// refreshed on every display.
		loadData();
	}

	@Override
	public void create() {
		super.create();
		count = new int[10];
		buttons = new TextButton[10];
		// Shared callback passed to both dialogs and used by the image click: reflashCount adds a
		// signed delta to the stored challenge total, and reflashperCount lowers one card's count
		// but never below zero.
		ireflash = new Ireflash() {

			@Override
			public void reflashCount(int count) {
				Singleton.getIntance().getUserData().update("tiaozhan_count", Singleton.getIntance().getUserData().getTiaozhan_count() + count);
			}

			@Override
			public void reflashperCount(int index) {
				if (count[index] > 0)
					count[index]--;

			}
		};
		// Registration makes update below rewrite countLabel whenever the challenge total changes.
		Singleton.getIntance().getUserData().addInfoListener(this);
		final ScrollGroup selectGroup = new ScrollGroup();
		LinearGroup layout = new LinearGroup(1);
		layout.setMargin(30);
		layout.setGravity(1);
		layout.setSize(getWidth(), 400);

		LinearGroup upGroup = new LinearGroup(0);

		upGroup.setMargin(0);

		layout.addActor(upGroup);

		ImageButton left = new ImageButton(ResFactory.getRes().getSkin(), "yellowallow");
		// Wrapping the arrow in a group with its origin at mid-width lets scaleX -1 mirror it in
		// place, so the same arrow style points the other way without shifting.
		Group leftGroup = new Group();
		leftGroup.addActor(left);
		leftGroup.setSize(left.getWidth(), left.getHeight());
		leftGroup.setOriginX(leftGroup.getWidth() / 2);
		leftGroup.setScaleX(-1);

		upGroup.addActor(leftGroup);

		left.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				selectGroup.left();
			}
		});

		// sGroup also fills buttons, which loadData depends on.
		sGroup(selectGroup);
		upGroup.addActor(selectGroup);

		ImageButton right = new ImageButton(ResFactory.getRes().getSkin(), "yellowallow");
		upGroup.addActor(right);
		right.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				selectGroup.right();
			}
		});

		Table downTable = new Table(ResFactory.getRes().getDrawable("139"));
		downTable.setSize(getWidth() - 60, 82);
		layout.addActor(downTable);
		TextureRegion textureRegion = new TextureRegion(ResFactory.getRes().getDrawable("163", TextureRegion.class));
		textureRegion.flip(true, false);
		countLabel = new Label("剩余挑战次数:" + Singleton.getIntance().getUserData().getTiaozhan_count(), ResFactory.getRes().getSkin());

		downTable.add(countLabel).padRight(400).expandX();

		TextButton buyButton = Tools.createTextButton("购买次数", ResFactory.getRes().getSkin(), "red");

		downTable.add(buyButton).expandX();

		buyButton.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {

				BuyCountDialog buyCountDialog = new BuyCountDialog(ireflash);
				buyCountDialog.show();

			}
		});

		layout.setPosition((getWidth() - layout.getWidth()) / 2, 50);

		uiLayer.addActor(layout);

	}

	/**
	 * Card captions, indexed by the same position i as count and buttons.
	 */
	String[] monsters = { "强壮男丧尸", "僵化试验人体", "防御性男僵尸", "僵尸船", "丧失医生", "越狱罪犯", "丧尸警察", "盘丝毒蛛", "胖子丧失", "尸化X博士", };

	/**
	 * One listener serves all ten sweep buttons; the button's name, set to its index in sGroup,
	 * picks the card. The challenge total is checked before the per-card count, and only when both
	 * are positive does the sweep dialog open with that card's remaining count.
	 */
	SingleClickListener listener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			Integer integer = Integer.valueOf(event.getListenerActor().getName());
			if (Singleton.getIntance().getUserData().getTiaozhan_count() <= 0) {
				Toast.makeText(Director.getIntance().coverStage, "您的挑战次数已经用完").show();
			} else {
				if (count[integer] <= 0) {
					Toast.makeText(Director.getIntance().coverStage, "一天只能挑战一个BOSS两次").show();
				} else {

					SaodangDialog saodangDialog = new SaodangDialog(count[integer], integer, ireflash);
					saodangDialog.show();

				}

			}
		}

	};

	/**
	 * Even positions use elite images and odd positions use boss images, each numbered from 1: i=0
	 * gives jingying001, i=1 boss1, i=2 jingying002, i=9 boss5.
	 */
	public void sGroup(ScrollGroup selectGroup) {
		int jingyingcount = 1;
		int bosscount = 1;
		for (int i = 0; i < 10; i++) {
			final int index = i;
			final LinearGroup group = new LinearGroup(1);
			Table frameTable = new Table(ResFactory.getRes().getDrawable("197"));
			frameTable.setSize(200, 230);
			Table imageTable = new Table(ResFactory.getRes().getDrawable("198"));
			imageTable.setSize(150, 150);
			frameTable.add(imageTable).row();

			String imagecode;

			if (i % 2 != 1) {

				imagecode = "jingying00" + jingyingcount;
				jingyingcount++;
			} else {
				imagecode = "boss" + bosscount;
				bosscount++;
			}

			Image image = new Image(ResFactory.getRes().getDrawable(imagecode));
			// The name carries the index so a click handler can read it back.
			image.setName(new StringBuilder().append(i).toString());

			image.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					// An image click starts a fight only with a positive per-card count, a
					// positive challenge total and at least 5 power.
					if (count[index] > 0) {

						if (Singleton.getIntance().getUserData().getTiaozhan_count() <= 0) {
							Toast.makeText(Director.getIntance().coverStage, "您的挑战次数已经用完").show();
						} else {
							final Integer integer = Integer.parseInt(event.getListenerActor().getName());

							if (Singleton.getIntance().getUserData().getPower() >= 5) {

								Tools.baoshiObject = SaodangDialog.randomBaoshi(index + 1);
								Tools.index = index;

								// Both counts are lowered locally before jianTiLi is posted, not
								// in its success callback.
								ireflash.reflashperCount(index);
								ireflash.reflashCount(-1);

								Director.getIntance().post("jianTiLi", new JSONObject(), new NetDataCallbackAdapter<Integer>() {

									@Override
									public void callbackSuccess(Integer data) {
										Singleton.getIntance().getUserData().update("power", Singleton.getIntance().getUserData().getPower() - 5);

										// The selected value is the card index plus one, times
										// five: index 2 gives 15.
										Datas.select = (integer + 1) * 5;

										Singleton.getIntance().setPause(false);
										Director.getIntance().pushScene(TransitionType.SLIDEINR, new FightScene(3), 2, Director.LoadType.NOUNLOAD_LOAD);
									}
								});

							} else {
								Director.getIntance().showToast("体力不足!");
							}

						}

					} else {
						Toast.makeText(Director.getIntance().coverStage, "一天只能挑战一个BOSS两次").show();
					}
				}
			});
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			image.setScale(0.9f);
			imageTable.add(image);
			Label label = new Label(monsters[i], ResFactory.getRes().getSkin(), "green");
			frameTable.add(label);
			group.addActor(frameTable);
			TextButton button = Tools.createTextButton("扫荡", ResFactory.getRes().getSkin(), "regist");
			buttons[i] = button;
			group.addActor(button);
			button.setName("" + i);
			button.addListener(listener);

			selectGroup.addActor(group);

			// Integer division: a progress of 12 gives 12/5-1 = 1, so cards from index 2 up are
			// locked; any progress below 5 gives -1 and locks all ten.
			if (Singleton.getIntance().getUserData().getProgress() / 5 - 1 < i) {
				// 没有开启的
				frameTable.setColor(Color.GRAY);
				image.setColor(Color.GRAY);
				Image lockImage = new Image(ResFactory.getRes().getDrawable("176"));
				lockImage.setPosition((imageTable.getWidth() - lockImage.getWidth()) / 2, (imageTable.getHeight() - lockImage.getHeight()) / 2);
				imageTable.addActor(lockImage);
				// Disabling the whole group blocks touches to its children, including a sweep
				// button that loadData later enables.
				group.setTouchable(Touchable.disabled);
				group.setColor(Color.GRAY);

			}

		}

		selectGroup.setNum(3);

		selectGroup.layout();
	}

	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("16");
	}

	public interface Ireflash {

		public void reflashCount(int count);

		public void reflashperCount(int index);
	}

	@Override
	public void update(Info info, Object val) {
		if (info == Info.UPDATE_TIAOZHAN_COUNT) {
			countLabel.setText("剩余挑战次数:" + val);
		}

	}

}
