/*
 * Shows a purchase dialog where the player picks a quantity between 1 and 99 at 1000 coins each,
 * then buys it through the "buycount" request. The quantity is kept only as the text of num and is
 * parsed again on each action; zongjia shows the matching total. A single listener handles all
 * three buttons, choosing the action from the actor name ("0" buy, "1" increase, "2" decrease). A
 * successful purchase deducts the coins locally, reports the count through ireflash, shows a toast
 * and closes the dialog.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.scenes.TongJiLingScene;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

public class BuyCountDialog extends FunctionDialog{
	/**
	 * num's text is the quantity, and zongjia shows "总价:" followed by quantity × 1000.
	 */
	Label num,zongjia;
	/**
	 * Receives the purchased count after a successful buy, so the owning scene can refresh.
	 */
	TongJiLingScene.Ireflash ireflash;
	public BuyCountDialog(TongJiLingScene.Ireflash ireflash){
		this.ireflash= ireflash;
		Table topTable = new Table(ResFactory.getRes().getDrawable("144"));
		topTable.setSize(500, 200);
		backLyout.add(topTable).row();
		Label titleLabel = new Label("购买一次需要花费1000金币", ResFactory.getRes().getSkin());
		topTable.add(titleLabel).row();
		LinearGroup numHor = new LinearGroup(0);
		numHor.setMargin(15);
		Group jiagGroup = new Group();
		Button jia = new Button(ResFactory.getRes().getSkin());
		jiagGroup.setSize(jia.getWidth(), jia.getHeight());
		jia.setName("1");
		// listener is a field initializer, so it has already been assigned when the constructor
		// body runs.
		jia.addListener(listener);
		Button jian = new Button(ResFactory.getRes().getSkin());
		jiagGroup.addActor(jian);
		// jiagGroup takes jia's size and is rotated 180° about its centre, so the jian button
		// inside it is drawn flipped; jia itself is added to numHor directly.
		jiagGroup.setOrigin(jia.getWidth()/2, jia.getHeight()/2);
		jiagGroup.setRotation(180);
		jian.setOrigin(jian.getWidth()/2, jian.getHeight()/2);
		jian.setName("2");
		jian.addListener(listener);
		Table numDiv = new Table(ResFactory.getRes().getDrawable("166"));
		numDiv.setSize(165, 40);
		num = new Label("1", ResFactory.getRes().getSkin());
		num.setWidth(150);
		num.setAlignment(1); 
		numDiv.add(num);
		// Starts at quantity 1, so the first total shown is 1000.
		zongjia = new Label("总价:"+Integer.valueOf(Integer.valueOf(num.getText().toString())* 1000),ResFactory.getRes().getSkin());
		
		numHor.addActor(jiagGroup);
		numHor.addActor(numDiv);
		numHor.addActor(jia);
		numHor.addActor(zongjia);
		
		topTable.add(numHor);
		
		TextButton button = Tools.createTextButton("购买", ResFactory.getRes().getSkin(), "red");
		button.setName("0");
		button.addListener(listener);
		backLyout.add(button).padTop(20);
		
	}
	SingleClickListener listener = new SingleClickListener() {
		public void onClick(InputEvent event, float x, float y) {
			// The actor name is parsed as an integer to choose the action.
			switch (Integer.valueOf(event.getListenerActor().getName())) {
			case 0:
				// For example, quantity 3 gives money 3000 and count 3; money is sent as -3000.
				final int money =  Integer.valueOf(num.getText().toString())*1000;
				final int count =  Integer.valueOf(num.getText().toString());
				JSONObject object = new JSONObject();
				try {
					object.put("money", -money);
					object.put("count", count);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Director.getIntance().post("buycount", object, new NetDataCallbackAdapter<Boolean>() {
					@Override
					public void callbackSuccess(Boolean data) {
						if(data){
							// Applies the same deduction to the local coin balance once the server
							// confirms.
							Singleton.getIntance().getUserData().update("mcoin", Singleton.getIntance().getUserData().getMcoin()-money);
							ireflash.reflashCount(count);
							Toast.makeText(Director.getIntance().coverStage, "购买成功").show();
							hide();
						}else{
							Toast.makeText(Director.getIntance().coverStage, "购买失败").show();
						}
					}
				});
				break;
			case 1:
				// Caps the quantity at 99; jia() also checks the coin balance.
				if(Integer.valueOf(num.getText().toString())<99){
					jia();
				}
				break;
			case 2:
				// Keeps the quantity at 1 or more.
				if(Integer.valueOf(num.getText().toString())>1){
					jian();
				}
				break;
			}
		};
	};
	private void jian() {
		num.setText(""+(Integer.valueOf(num.getText().toString())-1));
		zongjia.setText("总价:"+Integer.valueOf(num.getText().toString())*1000);
	}
	private void jia() {
		// Increases only if the next total is affordable: with 2500 coins and quantity 2, the next
		// total of 3000 is too high, so a toast is shown instead.
		if(Integer.valueOf(Integer.valueOf(num.getText().toString())+1)*1000<=Singleton.getIntance().getUserData().getMcoin()){
			num.setText(""+(Integer.valueOf(num.getText().toString())+1));
			zongjia.setText("总价:"+Integer.valueOf(num.getText().toString())*1000);
		}else{
			Director.getIntance().showToast("金币不足!");
		} 
	}
}
