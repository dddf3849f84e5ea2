/*
 * Shows the player's bag: a grid of goods boxes on the left with coin totals beneath it, and on
 * the right a detail panel for the selected item with equip/use and discard buttons. loadData
 * either fetches the bag through Bag.getBag, or reuses the singleton's cached bag map and passes
 * it to getBagAfter. getBagAfter turns each JSON entry into Goods, collects them in GoodsType and
 * hands the list to changeType, which rebuilds the grid. Grid clicks arrive through click(index),
 * which calls setInfo to fill the panel. The shared listener posts equip or potion requests to the
 * server; on success it updates the singleton's equip map, bag map and user data, then the checked
 * grid cell.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.drawables.GoodsBox;
import com.evdevel.gdx.core.interfaces.Bag;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.utils.Baoshi;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Goods;
import com.evdevel.gdx.core.utils.GoodsType;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.HashMap;
import java.util.List;

/**包裹界面*/
public class BagScence extends UIScence implements Bag.BagInterface, ListView.ListViewSelectedIndex  {

	ListView bagListView;
	Adapter<GoodsBox> bagaAdapter;
	/**
	 * Detail-panel box holding the selected goods; the equip and discard handlers act on its
	 * getGoods().
	 */
	GoodsBox currGoodsBox;
	Label currGoodsName,currGoodslev,currGoodspinzhi,currGoodsshanghai,currGoodshuafei,currGoodsType,currGoodsDesc,currHuoBi,hcoinLabel,mcoinLabel;
	Image currHuoBiImage;
	/**
	 * Holds every grid cell as a button; with min and max check counts of 1, one cell is checked,
	 * and the server callbacks update getChecked() as the selected cell.
	 */
	ButtonGroup bagButtonGroup;
	TextButton zhuangbeiButton;
	
	/**
	 * Collects goods in getBagAfter; its getBagList is what changeType lays out in the grid.
	 */
	GoodsType goodsType; 
	@Override
	public void create() {
		super.create();
		Color blue = Color.valueOf("5af6dd");
		goodsType = new GoodsType();
		Table layout = new Table(getWidth(),460);
		layout.setPosition(0, 25f);
		uiLayer.addActor(layout);

		Table left = new Table(ResFactory.getRes().getDrawable("48"));
		left.setSize(650, 440);
		layout.add(left).padRight(10f);

		Table backPane = new Table(ResFactory.getRes().getDrawable("49"));
		backPane.setSize(580, 370);
		backPane.setPosition(15f, 60f);
		left.addActor(backPane);
		//左面背景盒子

		bagButtonGroup = new ButtonGroup();
		bagButtonGroup.setMaxCheckCount(1);//设置上面按钮最多只能选中一个
		// With a minimum of one, a cell stays checked, so the casts of getChecked() to GoodsBox in
		// the callbacks rely on this.
		bagButtonGroup.setMinCheckCount(1);
		
		bagListView = new ListView(610f, 365f,"noback");
		bagListView.setListViewSelectedIndex(this);
		bagListView.setMargin(23, 30);
		// The adapter's items are the GoodsBox cells themselves, so getView returns the stored
		// cell instead of building a new view.
		bagaAdapter = new Adapter<GoodsBox>() {
			@Override
			public Actor getView(int position) {
				return items.get(position);
			}
		};
		bagListView.setAdapter(bagaAdapter,5);
		left.add(bagListView).row();	
//背包物品列表
		
		Table leftdown =new Table(ResFactory.getRes().getDrawable("50"));
		leftdown.setSize(580, 40);
		left.add(leftdown).padLeft(-30f).padTop(15f);//左右微调
		//背包下面的两个货币框
		LinearGroup dianHor = new LinearGroup(0);
		Image hcoinImage = new Image(ResFactory.getRes().getDrawable("86"));
		Label hcoin = new Label("点卷:", ResFactory.getRes().getSkin());
		hcoin.setColor(blue);
		// Coin values are read once here from user data; nothing in this class refreshes these
		// labels afterwards.
		hcoinLabel = new Label(""+Singleton.getIntance().getUserData().getHcoin(),ResFactory.getRes().getSkin(),"green");
		hcoinLabel.setWidth(180);
		hcoinLabel.setAlignment(Align.left);//左对齐
		dianHor.addActor(hcoinImage);
		dianHor.addActor(hcoin);
		dianHor.addActor(hcoinLabel);
		// Centres the row vertically in the 40-high strip, 30 in from the left edge.
		dianHor.setPosition(30f,(leftdown.getHeight()-dianHor.getHeight())/2);
		leftdown.addActor(dianHor);
		
		LinearGroup jinbiHor = new LinearGroup(0);
		Image mcoinImage = new Image(ResFactory.getRes().getDrawable("85"));
		Label jinbi = new Label("金币:", ResFactory.getRes().getSkin());
		jinbi.setColor(blue);
		mcoinLabel = new Label(""+Singleton.getIntance().getUserData().getMcoin(),ResFactory.getRes().getSkin(),"green");
		mcoinLabel.setWidth(100);
		mcoinLabel.setAlignment(Align.left);//左对齐
		jinbiHor.addActor(mcoinImage);
		jinbiHor.addActor(jinbi);
		jinbiHor.addActor(mcoinLabel);
		// Right-aligns the row with a 30 margin: x = 580 - row width - 30.
		jinbiHor.setPosition(leftdown.getWidth()-jinbiHor.getWidth()-30f,(leftdown.getHeight()-jinbiHor.getHeight())/2);
		leftdown.addActor(jinbiHor);
		
		Table right = new Table(ResFactory.getRes().getDrawable("34"));
		right.setSize(250, 450);
		layout.add(right).padBottom(10f);

		Table upPane = new Table(ResFactory.getRes().getDrawable("51"));
		upPane.setSize(236, 120);
		LinearGroup upHor = new LinearGroup(0);
		upHor.setMargin(15f);
		
		currGoodsBox = new GoodsBox(ResFactory.getRes().getSkin());
		currGoodsName = new Label("",ResFactory.getRes().getSkin());
		currGoodsName.setWidth(80f);
		upHor.addActor(currGoodsBox);
		upHor.addActor(currGoodsName);
		upHor.setPosition((upPane.getWidth() - upHor.getWidth())/2,
				(upPane.getHeight() - upHor.getHeight())/2);
		upPane.addActor(upHor);
		right.add(upPane).colspan(2).padBottom(7f).row();

		Table midPane = new Table(ResFactory.getRes().getDrawable("52"));
		midPane.setSize(236, 250);
		right.add(midPane).colspan(2).padBottom(7f).row();

		Table contentPane = new Table(ResFactory.getRes().getDrawable("55"));
		contentPane.setSize(220, 130);
		LinearGroup conHor = new LinearGroup(1);
		conHor.setGravity(2);
		conHor.setMargin(0f);
		Label jianjie = new Label("简介:", ResFactory.getRes().getSkin(), "yellow");
		currGoodsDesc = new Label("",ResFactory.getRes().getSkin());
		currGoodsDesc.setWidth(250f);
		currGoodsDesc.setHeight(30f);
		currGoodsDesc.setFontScale(0.8f);
		currGoodsDesc.setWrap(true);
		currGoodsDesc.setAlignment(Align.topLeft);//左上对齐
		
		conHor.addActor(jianjie);
		conHor.addActor(currGoodsDesc);
		conHor.setPosition(10f,70f);
		contentPane.addActor(conHor);
		midPane.add(contentPane).row();
//简介
	
		Table dataTable = new Table(220, 110);
		LinearGroup topHor = new LinearGroup(0);
		// This label's text is replaced by setInfo with the item's attribute name or a usage note,
		// so it starts with the default damage caption.
		currGoodsType = new Label("伤害:", ResFactory.getRes().getSkin());
		currGoodsType.setColor(blue);
		currGoodsshanghai = new Label("      ", ResFactory.getRes().getSkin(), "yellow");
		Label pinzhi = new Label("    品质:", ResFactory.getRes().getSkin());
		pinzhi.setColor(blue);
		currGoodspinzhi = new Label("    ", ResFactory.getRes().getSkin(), "yellow");
		topHor.addActor(currGoodsType);
		topHor.addActor(currGoodsshanghai);
		topHor.addActor(pinzhi);
		topHor.addActor(currGoodspinzhi);
		
		LinearGroup middHor = new LinearGroup(0);
		Label lev = new Label("强化等级:", ResFactory.getRes().getSkin());
		lev.setColor(blue);
		currGoodslev = new Label("    ", ResFactory.getRes().getSkin(), "yellow");
		middHor.addActor(lev);
		middHor.addActor(currGoodslev);
		
		LinearGroup bottomHor = new LinearGroup(0);
		// setInfo switches this caption and the image below between gold and voucher, depending on
		// how the item is priced.
		currHuoBi = new Label("金币:", ResFactory.getRes().getSkin());
		currHuoBi.setColor(blue);
		currGoodshuafei = new Label("      ", ResFactory.getRes().getSkin(), "yellow");
		currHuoBiImage = new Image(ResFactory.getRes().getDrawable("85"));
		bottomHor.addActor(currHuoBi);
		bottomHor.addActor(currGoodshuafei);
		bottomHor.addActor(currHuoBiImage);
		
		LinearGroup ver = new LinearGroup(1);
		ver.setGravity(2);
		ver.addActor(topHor);	
		ver.addActor(middHor);
		ver.addActor(bottomHor);
		ver.setPosition((dataTable.getWidth() -ver.getWidth())/2,
				(dataTable.getHeight()-ver.getHeight())/2);
		dataTable.addActor(ver);
		midPane.add(dataTable);
		
		
		zhuangbeiButton = Tools.createTextButton("装备", ResFactory.getRes().getSkin(),"regist");
		zhuangbeiButton.setSize(97, 41);
		right.add(zhuangbeiButton) ;
		zhuangbeiButton.setName("zhuangbei");
		// Both buttons share one listener, which dispatches on the names set here, so renaming a
		// button breaks its handling.
		zhuangbeiButton.addListener(listener);
		final TextButton diuqi = Tools.createTextButton("丢弃", ResFactory.getRes().getSkin(),"regist");
		diuqi.setSize(97, 41);
		right.add(diuqi);
		diuqi.setName("diuqi");
		diuqi.addListener(listener);
		// During mission 2 with status 1, an arrow bounces 10 units left and right every half
		// second beside the equip button; any click in the right panel hides it, and a successful
		// equip completes the mission.
		if(Singleton.getIntance().getUserData().getMission_id()==2&&Singleton.getIntance().getUserData().getMission_status()==1){
			final Image jiantou = new Image(ResFactory.getRes().getDrawable("79"));
			jiantou.setOrigin(jiantou.getWidth()/2, jiantou.getHeight()/2);
			jiantou.setRotation(0);
			jiantou.addAction(Actions.forever(Actions.sequence(Actions.moveBy(10, 0,.5f),
					Actions.moveBy(-10, 0,.5f))));
			jiantou.setPosition(zhuangbeiButton.getX()-jiantou.getWidth()+15, zhuangbeiButton.getY());
			right.addActor(jiantou);
			right.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					jiantou.setVisible(false);
				}
			});
		}
	}
	@Override
	public void loadData() {
		// A null bag map means the bag was never fetched, so Bag.getBag is called with this scene
		// to receive getBagAfter.
		if(Singleton.getIntance().getBagMap()==null){
			Bag.getBag(this);
		}else{
			getBagAfter(Singleton.getIntance().getBagMap());
		}
	}
	SingleClickListener listener = new SingleClickListener() {
		
		@Override
		public void onClick(InputEvent event, float x, float y) {
			String name = event.getListenerActor().getName();
			if(name.equals("diuqi")){
				// Discard needs a selected item; confirming sends diuQiBag with true, and
				// updateBagSuccess then empties the checked cell.
				if(currGoodsBox.getGoods()!=null){
					WarningDialog mess = new WarningDialog("是否丢弃该物品?","确定","取消");
					mess.show();
					mess.setLeftClickListener(new SingleClickListener() {
						@Override
						public void onClick(InputEvent event, float x, float y) {
							Bag.diuQiBag(currGoodsBox.getGoods().getId(), true,BagScence.this);
						}
					});
				}
			}else if(name.equals("zhuangbei")){
				if(currGoodsBox.getGoods()!=null  ){
					final Goods goods = currGoodsBox.getGoods();
					if(goods.getType().equals("equip")){
						int zhuangbei_id = goods.getId();
						final int tihuan_id;
						// The equipped item in the same slot, keyed by goods_code, is sent as the
						// item to replace; 0 means the slot is empty.
						if(Singleton.getIntance().getUserData().getEquipMap().containsKey(goods.getGoods_code())){
							tihuan_id =Singleton.getIntance().getUserData().getEquipMap().get(goods.getGoods_code()).getId();
						}else{
							tihuan_id = 0;
						}
						JSONObject sendObj = new JSONObject();
						try {
							sendObj.put("zhuangbei_id", zhuangbei_id);
							sendObj.put("tihuan_id", tihuan_id);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Director.getIntance().post("zhuangbei", sendObj, new NetDataCallbackAdapter<Integer>() {

							@Override
							public void callbackSuccess(Integer data) {
								// A result of 0 means success; any other value only shows the
								// failure toast.
								if(data==0){
									if(Singleton.getIntance().getUserData().getMission_id()==2&&Singleton.getIntance().getUserData().getMission_status()==1){
										Tools.wanchengMission();
									}
									Goods tihuan;
									// The replaced item is looked up again at callback time,
									// before the put below overwrites that slot.
									if(Singleton.getIntance().getUserData().getEquipMap().containsKey(goods.getGoods_code())){
										tihuan = Singleton.getIntance().getUserData().getEquipMap().get(goods.getGoods_code());
									}else{
										tihuan = null;
									}
									// Swaps the items: the new item goes into the equip map and
									// leaves the bag, and the checked cell and the panel now show
									// the replaced item, or nothing if the slot was empty.
									Singleton.getIntance().getUserData().getEquipMap().put(goods.getGoods_code(), goods);
									Singleton.getIntance().getBagMap().remove(goods.getId());
									((GoodsBox)bagButtonGroup.getChecked()).setGoods(tihuan);
									setInfo(tihuan);
									int zhanli;
									if(tihuan!=null){
										Singleton.getIntance().getBagMap().put(tihuan.getId(),tihuan.getInfo());
										// Power values are the second comma-separated field of the
										// attribute string; for "name,80" replaced by "name,120"
										// this calls newzhanli(80, 120), and the toast wording
										// depends on the sign of the result.
										int oldzhanli = Integer.valueOf(tihuan.getShuXingNameAndShuXingZhi().split(",")[1]);
										int newzhanli = Integer.valueOf(goods.getShuXingNameAndShuXingZhi().split(",")[1]);
										zhanli = Singleton.getIntance().getUserData().newzhanli(oldzhanli, newzhanli);
									}else{
										int newzhanli = Integer.valueOf(goods.getShuXingNameAndShuXingZhi().split(",")[1]);
										zhanli = Singleton.getIntance().getUserData().newzhanli(0, newzhanli);	
									}
									Singleton.getIntance().getUserData().setProperty(2);
									Director.getIntance().showToast("装备成功,战力"+(zhanli<0?"降低":"提高")+zhanli+"!");
								}else{
									Director.getIntance().showToast("装备失败!");
								}
							}
						});
					/**装备宝石,使用体力药剂*/}else if(goods.getType().equals("baoshi")) {
						if(goods.getGoods_code().equals("tili")){
							// 200 is the power cap, so a potion at full power is refused before
							// any request is sent.
							if(Singleton.getIntance().getUserData().getPower()==200){
								Director.getIntance().showToast("体力值为满,无需使用体力药剂!");
							}else{
								final JSONObject sendObj = new JSONObject();
								try {
									sendObj.put("goods_code", goods.getGoods_code());
									sendObj.put("bag_id", goods.getId());
									// The bag entry is deleted on the server only when this is the
									// last potion.
									sendObj.put("isDelete", goods.getCount()==1?true:false);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								Director.getIntance().post("useEquip", sendObj, new NetDataCallbackAdapter<Integer>() {

									@Override
									public void callbackSuccess(Integer data) {
										if(data==0){
											Director.getIntance().showToast("增加五十点体力!");
											// Adds 50 power, capped at 200: 120 becomes 170, while
											// 170 becomes 200.
											Singleton.getIntance().getUserData().update("power", 
													Singleton.getIntance().getUserData().getPower()+50<=200?
															Singleton.getIntance().getUserData().getPower()+50:200);
											
											try {
												// Reads back the flag from the same request object,
												// so the local bag matches what the server was told
												// to do.
												if(sendObj.getBoolean("isDelete")){
													Singleton.getIntance().getBagMap().remove(goods.getId());
													((GoodsBox)bagButtonGroup.getChecked()).setGoods(null);
													setInfo(null);
													// The cell is now empty and setInfo(null) leaves the
													// button as it was, so the button is disabled here.
													zhuangbeiButton.setTouchable(Touchable.disabled);
												}else{
													// Decrements the count in the Goods, its info JSON
													// and the cached bag-map entry, keeping all three in
													// step, then updates the cell's number.
													goods.setCount(goods.getCount()-1);
													goods.getInfo().put("count", goods.getCount());
													Singleton.getIntance().getBagMap().get(goods.getId()).put("count", goods.getCount());
													System.out.println(goods.getCount());
													((GoodsBox)bagButtonGroup.getChecked()).setNum(goods.getCount());
												}
										
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								});
							}
						}else{
							// Other gem items cannot be used here and only get a toast.
							Director.getIntance().showToast("宝石只能在装备页面去镶嵌或升级!");
						}
					}else if(goods.getType().equals("libao")){
						
					}
				}
			}
			
		}
	};
	/**
	 * Rebuilds the grid from goodsList with at least 20 cells, padding with empty ones: 7 goods
	 * give 20 cells with 13 empty, while 25 goods give 25 cells.
	 */
	private void changeType(List<Goods> goodsList) {
		// The old cells are cleared from the view, adapter and group first, otherwise the new
		// cells would be added after them.
		bagListView.clear();
		bagaAdapter.clear();
		bagButtonGroup.getButtons().clear();
		for (int i = 0; i < Math.max(goodsList.size(), 20); i++) {
			GoodsBox goodsBox = new GoodsBox(ResFactory.getRes().getSkin());
			if (i < goodsList.size()) {
				Goods goods = goodsList.get(i);
				goodsBox.setGoods(goods);
				// Only gem-type goods show a stack count on their cell.
				if (goods instanceof Baoshi) {
					goodsBox.setShowNum(true);
				}
			}else{
				goodsBox.setGoods(null);
			}
			// Fills the panel with cell 0, or clears it when the list is empty.
			if(i==0){//第一个格子的物品显示在右面信息栏
				setInfo(goodsBox.getGoods());
			}
			bagaAdapter.addItem(goodsBox);
			bagButtonGroup.add(goodsBox);
		}
		bagListView.setAdapter(bagaAdapter, 5);
	}

	/**
	 * Fills the detail panel from goods; null clears the texts and restores the default captions
	 * and gold image but leaves the equip button's text and touchability unchanged.
	 */
	public void setInfo(Goods goods){
		currGoodsBox.setGoods(goods);
		if(goods==null){
			currGoodsDesc.setText("");//简介
			currGoodshuafei.setText("");//花费的钱
			currGoodslev.setText("");//等级
			currGoodsName.setText("");//名称
			currGoodspinzhi.setText("");//品质
			currGoodsshanghai.setText("");//伤害或者属性的值
			currGoodsType.setText("伤害:");//类型伤害或者什么加体力
			currHuoBi.setText("金币:");//显示金币或者点卷
			currHuoBiImage.setDrawable(ResFactory.getRes().getDrawable("85"));//图片金币或点卷
		}else{
			// The same button equips "equip" items and uses everything else; the listener picks
			// the action from the goods type, not from this text.
			if(goods.getType().equals("equip")){
				zhuangbeiButton.setText("装备");
			}else{
				zhuangbeiButton.setText("使用");
			}
			zhuangbeiButton.setTouchable(Touchable.enabled);
			currGoodsBox.setTouchable(Touchable.disabled);
			currGoodslev.setText(goods.getGoods_lev()+"");//等级
			currGoodsName.setText(goods.getName());//名称
			currGoodsDesc.setText(goods.getDesc());//简介
			// getQulity() is used as an index into qulityName, so it must be within that array.
			currGoodspinzhi.setText(Datas.qulityName[goods.getQulity()]);//品质
			// Every item except tili, shuijing and peiyangye shows the attribute name and value
			// split from "name,value"; the three exceptions get a fixed note, or blanks for
			// peiyangye.
			if(!goods.getGoods_code().equals("tili")&!goods.getGoods_code().equals("shuijing")&!goods.getGoods_code().equals("peiyangye")){
				currGoodsshanghai.setText(goods.getShuXingNameAndShuXingZhi().split(",")[1]);//伤害或者属性的值
				currGoodsType.setText(goods.getShuXingNameAndShuXingZhi().split(",")[0]+":");//类型伤害或者什么
			}else if(goods.getGoods_code().equals("tili")){
				currGoodsshanghai.setText("");//伤害或者属性的值
				currGoodsType.setText("增加体力");
			}else if(goods.getGoods_code().equals("shuijing")){
				currGoodsshanghai.setText("");//伤害或者属性的值
				currGoodsType.setText("用于技能升级");
			}else{
				currGoodsshanghai.setText("");//伤害或者属性的值
				currGoodsType.setText("");
			}
			// A nonzero hcoin price shows vouchers; otherwise gold is shown, so hcoin 0 with mcoin
			// 300 gives the gold caption, image "85" and "300".
			currHuoBi.setText(goods.getHcoin()==0?"金币:":"点卷:");//显示金币或者点卷
			currHuoBiImage.setDrawable(ResFactory.getRes().getDrawable(goods.getHcoin()==0?"85":"86"));//图片金币或点卷
			currGoodshuafei.setText(goods.getHcoin()==0?goods.getMcoin()+"":goods.getHcoin()+"");//花费的钱
		}
	}
	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("04");
	}
	@Override
	public void click(int index) {
		GoodsBox goodsBox = bagaAdapter.getItem(index);
		setInfo(goodsBox.getGoods());
	}
	@Override
	public void updateBagSuccess(boolean isDelete) {
		if (isDelete) {
			((GoodsBox)bagButtonGroup.getChecked()).setGoods(null);
			setInfo(null);
		}
		
	}
	@Override
	public void getBagAfter(HashMap<Integer, JSONObject> bagMap) {
		for (Integer index : bagMap.keySet()) {
			JSONObject obj = bagMap.get(index);
			System.out.println("bag::::::"+obj.toString());
			Goods goods = Goods.create(obj);
			goodsType.addItem(goods);
		}
		changeType(goodsType.getBagList());
	}
	@Override
	public void useEquip(JSONObject sendJson) {
		
	}
	
}
