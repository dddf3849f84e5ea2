/*
 * Shows a shop panel of ten purchasable items, each a box with an icon, description, price and buy
 * button, laid out in a GridLayout. A buy button passes that item's pay code to the Director's
 * bridgeListener with quantity 1 and "0". shengchengDingdan is the alternative path that first
 * registers the order with the server and forwards the returned string instead. act ties the
 * scene's touchability to the Singleton's isDianji flag, re-enabling touch five seconds after the
 * flag turns true.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.drawables.GoodsBox;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.GridLayout;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.ScrollPane;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class TopupScence extends UIScence {

	Table layoutPane;
	List<GridLayout> layoutList = new ArrayList<GridLayout>();
	int dianquan[] = { 1, 10, 20, 40, 60, 80 };
	
	/**
	 * Read together with desc by item index in boxGroup; index 2 labels its box with desc[2]
	 * followed by the line 花费:2元.
	 */
	String renminbi[] = { "0.01元", "1元", "2元", "0.1元", "4元", "6元", "8元", "10元", "12元", "15元"};
	String desc[] = { "1魂能", "12魂能", "体力药剂(1个)", "1点卷", "50点卷", "70点卷", "培养液礼包\n(2个培养液)", "水晶礼包\n(90个水晶)", "蓝宝石(1个)","M60(1把)"};
	
	// pay codes of the payment service, one per item
	String cppStrings[] = 
		{
			"YOUR_PAYCODE_01",
			"YOUR_PAYCODE_02",
			"YOUR_PAYCODE_03",
			"YOUR_PAYCODE_04",
			"YOUR_PAYCODE_05",
			"YOUR_PAYCODE_06",
			"YOUR_PAYCODE_07",
			"YOUR_PAYCODE_08",
			"YOUR_PAYCODE_09",
			"YOUR_PAYCODE_10"
	};

	@Override
	public void create() {
		super.create();
		
		layoutPane = new Table(ResFactory.getRes().getDrawable("20"));
		layoutPane.setSize(900, 450);

		layoutPane.setPosition((uiLayer.getWidth() - layoutPane.getWidth()) / 2, 40);
		uiLayer.addActor(layoutPane);

		GridLayout gridLayout = new GridLayout(2, 860, 370);
		gridLayout.setStyle(ResFactory.getRes().getSkin().get("noback", ScrollPane.ScrollPaneStyle.class));
		gridLayout.setMargin(10, 10);
		// Ten boxes, one per pay code, in index order.
		for (int i = 0; i < 10; i++) {
			gridLayout.add(boxGroup(i));
		}
		layoutPane.add(gridLayout).padLeft(-300);
	}

  /**
   * Lays out one item: a GoodsBox icon frame at the left, an icon chosen by index, a coin image
   * beside the description and price, and a buy button at the right edge.
   */
  public Table boxGroup(final int i){

	  Table box = new Table(ResFactory.getRes().getDrawable("107"));	  
	  box.setSize(400, 115);
	  
	  
	  GoodsBox box2 = new GoodsBox(ResFactory.getRes().getSkin());
	  box2.setPosition(10, (box.getHeight()-box2.getHeight())/2); 	 
	  box.addActor(box2);
	  
	  Image image = null;
	  // Indices 0 and 1 share icon 87B and 3 to 5 share 123; index 9 is 30 units shorter than the
	  // rest; any index outside 0 to 9 falls back to lanbaoshi.
	  if(i==0){
		  image = new Image(ResFactory.getRes().getDrawable("87B"));
		  image.setSize(box2.getWidth()-20, box2.getHeight()-20);
		  
	  }else if(i==1){
		  image = new Image(ResFactory.getRes().getDrawable("87B"));
		  image.setSize(box2.getWidth()-20, box2.getHeight()-20);
		  
	  }else if(i == 2){
		  
		  image = new Image(ResFactory.getRes().getDrawable("tili"));
		  image.setSize(box2.getWidth()-20, box2.getHeight()-20);
		  
	  }else if(i ==3){
		  image = new Image(ResFactory.getRes().getDrawable("123"));
		  image.setSize(box2.getWidth()-20, box2.getHeight()-20);
	  }else if(i ==4){
		  image = new Image(ResFactory.getRes().getDrawable("123"));
		  image.setSize(box2.getWidth()-20, box2.getHeight()-20);
	  }else if(i ==5){
		  image = new Image(ResFactory.getRes().getDrawable("123"));
		  image.setSize(box2.getWidth()-20, box2.getHeight()-20);
	  }else if(i ==6){
		  image = new Image(ResFactory.getRes().getDrawable("gift01"));
		  image.setSize(box2.getWidth()-20, box2.getHeight()-20);
	  }else if(i ==7){
		  image = new Image(ResFactory.getRes().getDrawable("gift02"));
		  image.setSize(box2.getWidth()-20, box2.getHeight()-20);
	  }else if(i ==8){
		  image = new Image(ResFactory.getRes().getDrawable("lanbaoshi"));
		  image.setSize(box2.getWidth()-20, box2.getHeight()-20);
	  }else if(i ==9){
		  image = new Image(ResFactory.getRes().getDrawable("zhongjiqiang1"));
		  image.setSize(box2.getWidth()-20, box2.getHeight()-50);
	  }else{
		  image = new Image(ResFactory.getRes().getDrawable("lanbaoshi"));
		  image.setSize(box2.getWidth()-20, box2.getHeight()-20);
	  }
	  // Centers the icon inside the GoodsBox whatever size the branch above gave it.
	  image.setPosition((box2.getWidth()-image.getWidth())/2, (box2.getHeight()-image.getHeight())/2);
	  box2.addActor(image);
	  
	  LinearGroup linearGroup = new LinearGroup(0);
	  Image hcoim = new Image(ResFactory.getRes().getDrawable("86"));
	  linearGroup.addActor(hcoim);  	  
	  Label money = new Label(desc[i]+"\n花费:"+renminbi[i], ResFactory.getRes().getSkin());
	  linearGroup.addActor(money);
	  linearGroup.setPosition(box2.getX()+ box2.getWidth()+20, (box.getHeight()-linearGroup.getHeight())/2);
	  box.addActor(linearGroup);
	  TextButton buy = Tools.createTextButton("购买", ResFactory.getRes().getSkin(), "yellow");
	  
	  buy.addListener(new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// i is the final parameter captured per box, so each button orders its own pay code.
			Director.getIntance().bridgeListener.order(cppStrings[i], 1,"0");
		}
	  });
	  buy.setPosition(box.getWidth()-buy.getWidth()-15, (box.getHeight()-buy.getHeight())/2-10);
	  box.addActor(buy);
	  return box;
  }

	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("12");
	}
	/**
	 * Sends the user id, goods index and pay code to createCpp; pos must lie in 0 to 9 to index
	 * cppStrings. On success the order is placed with the server's returned string as the third
	 * argument instead of "0".
	 */
	public void shengchengDingdan(final int pos){
		try {
			JSONObject sendObj = new JSONObject();
			sendObj.put("user_id", Singleton.getIntance().getUserData().getId());
			sendObj.put("goods_id", pos);
			sendObj.put("Paycode", cppStrings[pos]);
			
			
			Director.getIntance().post("createCpp", sendObj, new NetDataCallbackAdapter<String>() {
				
				@Override
				public void callbackSuccess(String data) {
					// Clearing the flag makes act disable touch on this scene on its next frame.
					Singleton.getIntance().setDianji(false);
					Director.getIntance().bridgeListener.order(cppStrings[pos], 1,data);
				}
			});
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}
	/**
	 * Latch for act: 0 means no delayed re-enable has been queued for the current true period of
	 * isDianji.
	 */
	int i = 0;
	@Override
	public void act(float delta) {
		super.act(delta);
		// While isDianji stays true only one 5-second delayed enable is queued; once it is false,
		// touch is disabled every frame and the latch resets, so the next true period queues a
		// fresh delay.
		if(Singleton.getIntance().isDianji&&i==0){
			i=1;
			addAction(Actions.delay(5, Actions.run(new Runnable() {
				
				@Override
				public void run() {
					setTouchable(Touchable.enabled);
				}
			})));
		}else if(Singleton.getIntance().isDianji==false){
			setTouchable(Touchable.disabled);
			i=0;
		}
		
	}
}
