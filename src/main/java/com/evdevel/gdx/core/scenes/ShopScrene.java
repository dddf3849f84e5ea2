/*
 * Builds and drives the shop screen: create lays out a goods grid on the left, a detail panel with
 * top-up and buy buttons on the right, and balance readouts along the bottom. loadData reads every
 * row of the local shop table into the GoodsType store, then changeType fills the grid from one
 * category list. Title-bar tab changes arrive through changeTitleBarItem and grid taps through
 * click; both end in setInfo, which fills the detail panel from one Goods. create has to run
 * before loadData, because loadData uses the goodsType store, list view and adapter that create
 * builds. Balances come from the shared user data and are redrawn by updateQian after each
 * purchase and each show.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.ShopBuyDailog;
import com.evdevel.gdx.core.drawables.GoodsBox;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Goods;
import com.evdevel.gdx.core.utils.GoodsType;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.List;

/**
 * 商店界面
 *
 */
public class ShopScrene extends UIScence implements ListView.ListViewSelectedIndex,TitleBar.TitleBarListener{
	// 窗口
	ButtonGroup shopButtonGroup;
	/**
	 * Grid of goods boxes, five per row, fed by shopaAdapter and rebuilt on every category change.
	 */
	ListView shopListView;
	/**
	 * Holds the GoodsBox actors in grid order, so a grid index passed to click maps straight to
	 * the box at that index.
	 */
	Adapter<GoodsBox> shopaAdapter;

	/** 当前货币数量 **/
	Label hcoinLabel;// 点卷

	/**
	 * Gold balance text; refreshed together with the point-coupon label by updateQian.
	 */
	Label mcoinLabel;// 金

	// 当前商品
	GoodsBox currGoodsBox; // 物品图
	/**
	 * Detail-panel fields filled by setInfo from the Goods currently held by currGoodsBox.
	 */
	Label currGoodsName;// 名称
	Label currGoodsDesc;// 简介
	Label currGoodshuafei;// 花费
	Label currGoodslev;// 等级
	/**
	 * Holds the attribute name, or a usage text for special goods, in front of the value in
	 * currGoodsshanghai.
	 */
	Label currGoodsType;// 力量:
	Label currGoodsshanghai;// 伤害
	Label currGoodspinzhi;// 品质
	Image currHuoBiImage;

	/**
	 * Currency caption beside the price, switched between gold and point coupons by setInfo.
	 */
	Label currHuoBi;

	GoodsType goodsType;

	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("11");
	}

	@Override
	public void create() {
		super.create();
		Color yanse = Color.valueOf("5af6dd");
		LinearGroup rightHorLinearGroup;
		TextButton btn;
		
		goodsType = new GoodsType();
		Table layout = new Table(getWidth(), 460);
		layout.setPosition(0, 30);
		uiLayer.addActor(layout);
		TitleBar titleBar = new TitleBar();
		// Items are built for indices 0 to 2 with drawables "61" to "63", but only the first two
		// are added to the bar.
		for (int i = 0; i < 3; i++) {
			TitleBarItem titleBarItem = new TitleBarItem(
					ResFactory.getRes().getDrawable(
							(i + 61) + "",TextureRegion.class), ResFactory
							.getRes().getSkin());
			titleBarItem.setMarginLeft(-20);
			if (i < 2)
				titleBar.addTitleBarItem(titleBarItem);
		}
		titleBar.setTitleBarListener(this);
		titleBar.setPosition(50, 428);
		uiLayer.addActor(titleBar);

		// 左半边
		Table leftVerLinearGroup = new Table(ResFactory.getRes().getDrawable(
				"48"));
		leftVerLinearGroup.setSize(650, 390);
		layout.add(leftVerLinearGroup).padRight(10).padTop(50);

		Table alldrawable = new Table(ResFactory.getRes().getDrawable("49"));
		alldrawable.setSize(580, 320);
		alldrawable.setPosition(15, 60);
		leftVerLinearGroup.addActor(alldrawable);

		// 按钮组
		shopButtonGroup = new ButtonGroup();
		// Max and min check counts of 1 keep exactly one grid box checked once the group holds
		// buttons.
		shopButtonGroup.setMaxCheckCount(1);
		shopButtonGroup.setMinCheckCount(1);

		// 商品背包list
		shopListView = new ListView(610, 310,"noback");
		shopListView.setListViewSelectedIndex(this);
		shopListView.setMargin(20, 15);
		// getView hands back the stored GoodsBox itself, so each actor appears in the grid only
		// once.
		shopListView.setAdapter(shopaAdapter = new Adapter<GoodsBox>() {

			@Override
			public Actor getView(int position) {
				return items.get(position);
			}
		}, 5);

		leftVerLinearGroup.add(shopListView).row();

		// 底部
		Table bottom = new Table(ResFactory.getRes().getDrawable("50"));
		bottom.setSize(580, 40);
		leftVerLinearGroup.add(bottom).padLeft(-30).padTop(15);

		LinearGroup dianHor = new LinearGroup(0);
		// 当前点卷的数量
		Image hcoinImage = new Image(ResFactory.getRes().getDrawable("86"));
		Label dianjuan = new Label("点卷:", ResFactory.getRes().getSkin());
		dianjuan.setColor(yanse);
		hcoinLabel = new Label("" + Singleton.getIntance().getUserData().getHcoin(),
				ResFactory.getRes().getSkin(),"green");
		hcoinLabel.setWidth(180);
		hcoinLabel.setAlignment(Align.left);
		dianHor.addActor(hcoinImage);
		dianHor.addActor(dianjuan);
		dianHor.addActor(hcoinLabel);
		// Centers the coupon row vertically in the 40-high bottom bar, 30 in from the left edge.
		dianHor.setPosition(30, (bottom.getHeight() - dianHor.getHeight()) / 2);
		bottom.addActor(dianHor);

		LinearGroup jinbiHor = new LinearGroup(0);
		// 当前金币的数量
		Image jinbiImage = new Image(ResFactory.getRes().getDrawable("85"));
		Label jinbi = new Label("金币:", ResFactory.getRes().getSkin());
		jinbi.setColor(yanse);
		mcoinLabel = new Label("" + Singleton.getIntance().getUserData().getMcoin(),
				ResFactory.getRes().getSkin(),"green");
		mcoinLabel.setWidth(100);
		mcoinLabel.setAlignment(Align.left);
		jinbiHor.addActor(jinbiImage);
		jinbiHor.addActor(jinbi);
		jinbiHor.addActor(mcoinLabel);
		// Places the gold row flush right, 30 in from the bar's right edge, and vertically
		// centered like the coupon row.
		jinbiHor.setPosition(bottom.getWidth() - jinbiHor.getWidth() - 30,
				(bottom.getHeight() - jinbiHor.getHeight()) / 2);
		bottom.addActor(jinbiHor);

		// 右半边
		Table rightVer = new Table(ResFactory.getRes().getDrawable("34"));
		rightVer.setSize(250, 450);
		layout.add(rightVer).padBottom(10);

		Table drawable = new Table(ResFactory.getRes().getDrawable("51"));
		drawable.setSize(236, 120);
		rightHorLinearGroup = new LinearGroup(0);
		rightHorLinearGroup.setMargin(15);
		currGoodsBox = new GoodsBox(ResFactory.getRes().getSkin());
		currGoodsName = new Label("", ResFactory.getRes().getSkin());
		currGoodsName.setWidth(80);
		rightHorLinearGroup.addActor(currGoodsBox);
		rightHorLinearGroup.addActor(currGoodsName);
		// Centers the preview box and name inside the 236 by 120 header panel.
		rightHorLinearGroup.setPosition(
				(drawable.getWidth() - rightHorLinearGroup.getWidth()) / 2,
				(drawable.getHeight() - rightHorLinearGroup.getHeight()) / 2);
		drawable.addActor(rightHorLinearGroup);
		rightVer.add(drawable).colspan(2).padBottom(7).row();

		// 物品 信息
		Table midPane = new Table(ResFactory.getRes().getDrawable("52"));
		midPane.setSize(236, 250);
		rightVer.add(midPane).colspan(2).padBottom(7).row();
		Table contentdrawable = new Table(ResFactory.getRes().getDrawable("55"));
		contentdrawable.setSize(220, 130);
		LinearGroup leftVer = new LinearGroup(1);
		leftVer.setGravity(2);
		leftVer.setMargin(0);
		Label desc = new Label("简介:", ResFactory.getRes().getSkin(), "yellow");
		currGoodsDesc = new Label("", ResFactory.getRes().getSkin());
		currGoodsDesc.setWidth(250);
		currGoodsDesc.setHeight(30);
		currGoodsDesc.setFontScale(0.8f);
		currGoodsDesc.setWrap(true);
		currGoodsDesc.setAlignment(Align.topLeft);
		leftVer.addActor(desc);
		leftVer.addActor(currGoodsDesc);
		leftVer.setPosition(10, 70);// 左边位置
		contentdrawable.addActor(leftVer);
		midPane.add(contentdrawable).row();

		Table drawable2 = new Table(220, 110);
		LinearGroup interGroup = new LinearGroup(0);
		currGoodsType = new Label("伤害:", ResFactory.getRes().getSkin());
		currGoodsType.setColor(yanse);
		currGoodsshanghai = new Label("     ", ResFactory.getRes().getSkin(),
				"yellow");
		Label currGoodspinzhiType = new Label("         品质:", ResFactory
				.getRes().getSkin());
		currGoodspinzhiType.setColor(yanse);
		currGoodspinzhi = new Label("    ", ResFactory.getRes().getSkin(),
				"yellow");
		interGroup.addActor(currGoodsType);
		interGroup.addActor(currGoodsshanghai);
		interGroup.addActor(currGoodspinzhiType);
		interGroup.addActor(currGoodspinzhi);

		LinearGroup interGroup1 = new LinearGroup(0);
		Label lev = new Label("强化等级:", ResFactory.getRes().getSkin());
		lev.setColor(yanse);
		currGoodslev = new Label("    ", ResFactory.getRes().getSkin(), "yellow");
		interGroup1.addActor(lev);
		interGroup1.addActor(currGoodslev);

		LinearGroup interGroup2 = new LinearGroup(0);
		currHuoBi = new Label("金币:", ResFactory.getRes().getSkin());
		currHuoBi.setColor(yanse);
		currGoodshuafei = new Label("      ", ResFactory.getRes().getSkin(),
				"yellow");
		currGoodshuafei.setWidth(130);
		currHuoBiImage = new Image(ResFactory.getRes().getDrawable("85"));
		interGroup2.addActor(currHuoBi);
		interGroup2.addActor(currGoodshuafei);
		interGroup2.addActor(currHuoBiImage);

		leftVer = new LinearGroup(1);
		leftVer.setGravity(2);
		leftVer.addActor(interGroup);
		leftVer.addActor(interGroup1);
		leftVer.addActor(interGroup2);

		// Centers the three stacked rows of damage, quality, level and price inside the 220 by 110
		// panel.
		leftVer.setPosition((drawable2.getWidth() - leftVer.getWidth()) / 2,
				(drawable2.getHeight() - leftVer.getHeight()) / 2);
		drawable2.addActor(leftVer);
		midPane.add(drawable2);

		// 充值按钮
		btn = Tools.createTextButton("充值",
				ResFactory.getRes().getSkin(), "yellow");
		btn.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Pushes the top-up scene on top of this one, so leaving it comes back to the
				// shop.
				Director.getIntance().pushScene(new TopupScence());
			}
		});
		rightVer.add(btn);

		// 购买按钮
		btn = Tools.createTextButton("购买",
				ResFactory.getRes().getSkin(), "yellow");
		btn.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Does nothing when the detail panel is empty, for example after choosing a
				// padding box.
				if (currGoodsBox.getGoods() == null)
					return;
				// A nonzero gold price wins over a coupon price; goods with both prices at zero
				// make the button do nothing.
				if (currGoodsBox.getGoods().getMcoin() != 0) {
					if (Singleton.getIntance().getUserData().getMcoin() >= currGoodsBox.getGoods().getMcoin()) {
						ShopBuyDailog shopBuyDailog = new ShopBuyDailog(currGoodsBox.getGoods()) {
							@Override
							public void buySuccess(JSONArray array) {
								super.buySuccess(array);
								// Redraws both balances after the dialog's own success handling
								// has run.
								updateQian();
								
							}
						};
						shopBuyDailog.show();
					} else {
						Director.getIntance().showToast("金币余额不足!");
					}
				} else if (currGoodsBox.getGoods().getHcoin() != 0) {// 点卷
					if (Singleton.getIntance().getUserData().getHcoin() >= currGoodsBox.getGoods().getHcoin()) {
						ShopBuyDailog shopBuyDailog = new ShopBuyDailog(currGoodsBox.getGoods()) {
							@Override
							public void buySuccess(JSONArray array) {
								super.buySuccess(array);
								
								updateQian();
							}
						};
						shopBuyDailog.show();
					} else {
						Director.getIntance().showToast("点卷余额不足!");
					}
				}
			}
		});
		rightVer.add(btn);

	}

	@Override
	public void loadData() {
		// Empties the store first, so loading again does not add every row a second time.
		goodsType.clear();
		Director.getIntance().local("select * from shop", new NetDataCallbackAdapter<JSONArray>() {
			@Override
			public void callbackSuccess(JSONArray arr) {
				for (int i = 0; i < arr.size(); i++) {
					try {
						JSONObject json = arr.getJSONObject(i);
						// A row that lacks a field or fails to convert throws here; it is printed
						// and skipped, and the other rows still load.
						Goods item = Goods.create(json.getString("type"), json.getString("goods_code"),
								json.getInt("goods_lev"), json.getInt("hcoin"), json.getInt("mcoin"));
						goodsType.addItem(item);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 装备
				changeType(goodsType.getEquipList());
			}
		});
	}

	@Override
	public void changeTitleBarItem(Actor selectedItem) {
		// The selected item's name must parse as an integer, or valueOf throws
		// NumberFormatException; an index with no case does nothing.
		int index = Integer.valueOf(selectedItem.getName());
		switch (index) {
		case 0:// 装备
			changeType(goodsType.getEquipList());
			break;
		case 1:// 宝石
			changeType(goodsType.getBaoshiList());
			break;
		case 2:// 礼包
			// The gift-pack tab only shows a toast and leaves the grid unchanged.
			Director.getIntance().showToast("礼包功能暂未开放!");
			break;
		case 3:// 充值
			changeType(goodsType.getChongzhiList());
			break;
		}
	}

	private void changeType(List<Goods> equipList) {
		// The view, adapter and button group are all cleared first so that no boxes from the
		// previous category remain.
		shopListView.clear();
		shopaAdapter.clear();
		shopButtonGroup.getButtons().clear();
		// Pads the grid to at least 20 boxes: 7 goods give 20 boxes with 13 empty ones, while 25
		// goods give 25 boxes and no padding.
		for (int i = 0; i < Math.max(equipList.size(), 20); i++) {
			GoodsBox goodsBox = new GoodsBox(ResFactory.getRes().getSkin());
			if (i < equipList.size()) {
				Goods goods = equipList.get(i);
				goodsBox.setGoods(goods);
			} else {
				goodsBox.setGoods(null);
			}
			
			// The first box fills the detail panel; with an empty list this is setInfo(null),
			// which blanks the panel.
			if (i == 0) {
				setInfo(goodsBox.getGoods());
			}
			shopaAdapter.addItem(goodsBox);
			shopButtonGroup.add(goodsBox);
		}
		// Setting the adapter again makes the list view rebuild its rows from the refilled
		// adapter, five boxes per row.
		shopListView.setAdapter(shopaAdapter, 5);
	}

	@Override
	public void click(int index) {
		// Padding boxes hold null goods, so tapping one clears the detail panel.
		GoodsBox goodsBox = shopaAdapter.getItem(index);
		setInfo(goodsBox.getGoods());
	}

	/**
	 * 设置右边数据信息
	 * 
	 * @param goods
	 */
	public void setInfo(Goods goods) {
		currGoodsBox.setGoods(goods);
		// Null resets every field to blank and the captions and icon to their gold defaults, which
		// also makes the buy button do nothing.
		if (goods == null) {
			currGoodsDesc.setText("");
			currGoodshuafei.setText("");
			currGoodslev.setText("");
			currGoodsName.setText("");
			currGoodspinzhi.setText("");
			currGoodsshanghai.setText("");
			currGoodsType.setText("伤害:");
			currHuoBi.setText("金币:");
			currHuoBiImage.setDrawable(ResFactory.getRes().getDrawable("85"));
			return;
		}
		// The preview box is made non-touchable so taps on it are ignored.
		currGoodsBox.setTouchable(Touchable.disabled);
		currGoodslev.setText(goods.getGoods_lev() + "");
		currGoodsName.setText(goods.getName());
		currGoodsDesc.setText(goods.getDesc());
		// The quality value is used directly as an index into Datas.qulityName.
		currGoodspinzhi.setText(Datas.qulityName[goods.getQulity()]);
		// Three goods codes show a usage text instead of an attribute, with the value left empty.
		if (goods.getGoods_code().equals("shuijing")) {
			currGoodsshanghai.setText("");
			currGoodsType.setText("用于技能升级");

		} else if (goods.getGoods_code().equals("tili")) {
			currGoodsshanghai.setText("");
			currGoodsType.setText("增加体力");
		} else if(goods.getGoods_code().equals("peiyangye")){
			currGoodsshanghai.setText("");
			currGoodsType.setText("增加培养液");
		}else {
			// The attribute string is split on its first comma into name and value, so "A,12"
			// shows "A:" and "12"; a string without a comma throws here.
			currGoodsshanghai.setText(goods.getShuXingNameAndShuXingZhi().split(
					",")[1]);
			currGoodsType.setText(goods.getShuXingNameAndShuXingZhi()
					.split(",")[0]
					+ ":");
		}
		// A coupon price of 0 means the goods is shown as costing gold, matching the order of
		// checks in the buy button.
		currHuoBi.setText(goods.getHcoin() == 0 ? "金币:" : "点卷:");
		currHuoBiImage.setDrawable(ResFactory.getRes().getDrawable(
				goods.getHcoin() == 0 ? "85" : "86"));
		currGoodshuafei.setText(goods.getHcoin() == 0 ? goods.getMcoin() + ""
				: goods.getHcoin() + "");
	}
	private void updateQian(){
		// Reads both balances from the shared user data, so this only shows what that data holds
		// at the time of the call.
		mcoinLabel.setText("" + Singleton.getIntance().getUserData().getMcoin());
		hcoinLabel.setText("" + Singleton.getIntance().getUserData().getHcoin());
	}
	@Override
	public void show() {
		// Refreshes the balances each time the scene is shown, such as after returning from the
		// top-up scene.
		updateQian();
	}
}
