/*
 * Shows one item for sale with a quantity selector and a total price, then buys it through Shop.
 * On success it stores the returned items in the shared bag map and closes. The currency is fixed
 * at construction: gold when the item's hcoin price is 0, points otherwise. The unit price,
 * quantity and total labels hold the values that the handlers parse back. A single click listener
 * serves the confirm, plus and minus buttons and tells them apart by actor name.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.drawables.GoodsBox;
import com.evdevel.gdx.core.interfaces.Shop;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Group;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.utils.Goods;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

/**
 * 购买商品信息对话框
 *
 */
public class ShopBuyDailog extends FunctionDialog implements Shop.ShopInterface {

	private GoodsBox goodsBox;
	private Goods goods;
	/**
	 * danjia holds the unit price in the chosen currency and num the quantity; jia and jian read
	 * both back from their text to recompute zongjia.
	 */
	private Label danjia,num,zongjia;
	private int type;//0金币,1点卷

	public ShopBuyDailog(Goods goods) {
		this.goods=goods;
		goodsBox=new GoodsBox(ResFactory.getRes().getSkin());
		goodsBox.setGoods(goods);
		init();
	}
	private void init(){
		type=goods.getHcoin()==0?0:1;
		Table top = new Table(ResFactory.getRes().getDrawable("144"));
		top.setSize(500f, 200f);
		// Centres the 500-wide panel horizontally and places its top 100 below the top of the base
		// layout.
		top.setPosition((backLyout.getWidth()-top.getWidth())/2f, backLyout.getHeight()-top.getHeight()-100F);
		backLyout.addActor(top);
		
		goodsBox.setPosition(30f, top.getHeight()-goodsBox.getHeight()-15f);
		top.addActor(goodsBox);
		
		LinearGroup topVer=new LinearGroup(1);
		topVer.setGravity(2);
		topVer.setMargin(5f);
		Label name=new Label(""+goods.getName(), ResFactory.getRes().getSkin());
		Label lev=new Label("LV."+goods.getGoods_lev(), ResFactory.getRes().getSkin());
		lev.setColor(Color.GREEN);
		
		LinearGroup horGroup=new LinearGroup(0);
		horGroup.setMargin(0f);
		Label qian=new Label((goods.getHcoin()==0?"金币:":"点卷:"), ResFactory.getRes().getSkin());
		danjia=new Label(""+(goods.getHcoin()==0?goods.getMcoin():goods.getHcoin()), ResFactory.getRes().getSkin());
		danjia.setColor(Color.YELLOW);
		horGroup.addActor(qian);
		horGroup.addActor(danjia);
		topVer.addActor(name);
		topVer.addActor(lev);
		topVer.addActor(horGroup);
		topVer.setPosition(180f, top.getHeight()-topVer.getHeight()-15f);
		top.addActor(topVer);
		
		LinearGroup numHor=new LinearGroup(0);
		numHor.setMargin(15F);
		Group jiagGroup=new Group();
		Button jia=new Button(ResFactory.getRes().getSkin());
		// The group is sized from the plus button because the minus button uses the same skin
		// style; rotating the group 180 degrees about its centre makes the minus button point the
		// opposite way.
		jiagGroup.setSize(jia.getWidth(),jia.getHeight());    
		// Names 0, 1 and 2 are the codes that the shared listener switches on.
		jia.setName("1");
		jia.addListener(listener);
		Button jian=new Button(ResFactory.getRes().getSkin());
		jiagGroup.addActor(jian);
		jiagGroup.setOrigin(jia.getWidth()/2, jia.getHeight()/2);             
		jiagGroup.setRotation(180);
		jian.setOrigin(jian.getWidth()/2, jian.getHeight()/2);   
		jian.setName("2");     
		jian.addListener(listener);                          
		
		Table numDiv=new Table(ResFactory.getRes().getDrawable("166"));
		numDiv.setSize(165, 40);
		
		num= new Label("1", ResFactory.getRes().getSkin());
		num.setWidth(150);
		num.setAlignment(1);
		numDiv.add(num);
		
		zongjia=new Label("总价:"+(goods.getHcoin()==0?goods.getMcoin():goods.getHcoin()), ResFactory.getRes().getSkin());
		zongjia.setColor(Color.RED);
		
		numHor.addActor(jiagGroup);
		numHor.addActor(numDiv);
		// Row order: rotated minus button, quantity box, plus button, total.
		numHor.addActor(jia);
		
		numHor.addActor(zongjia);
		numHor.setPosition((top.getWidth()-numHor.getWidth())/2f, 30F);
		top.addActor(numHor);
		TextButton qieding=Tools.createTextButton("确定", ResFactory.getRes().getSkin(), "red");
		qieding.setPosition((backLyout.getWidth()-qieding.getWidth())/2f, 70F);
		qieding.setName("0");
		qieding.addListener(listener);
		backLyout.addActor(qieding);
	}
	SingleClickListener listener=new SingleClickListener(){

		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Parses the clicked actor's name, so every actor using this listener must be named
			// with an integer.
			int code=Integer.valueOf(event.getListenerActor().getName());
			switch (code) {
			case 0://确定
				// The price sent is unit price × quantity in the chosen currency, and the flag
				// passed before the callback matches type.
				int number=Integer.valueOf(num.getText().toString());
				if(type==0){
					Shop.buyItem(goods.getGoods_code(),goods.getType(), goods.getMcoin()*number, number, 0, ShopBuyDailog.this);
				}else{
					Shop.buyItem(goods.getGoods_code(),goods.getType(), goods.getHcoin()*number, number, 1, ShopBuyDailog.this);
				}
				break;
			case 1://加
				// Quantity is capped at 99 here and floored at 1 in the minus case.
				if(Integer.valueOf(num.getText().toString())<99){
					jia();
				}
				break;
			case 2://减
				if(Integer.valueOf(num.getText().toString())>1){
					jian();
				}
				break;
			default:
				break;
			}
		}
	};
	private void jian() {
		// Decrements and recomputes the total; for example, unit price 30 with quantity going from
		// 3 to 2 gives a total of 60.
		num.setText(""+(Integer.valueOf(num.getText().toString())-1));
		zongjia.setText("总价:"+Integer.valueOf(danjia.getText().toString())*Integer.valueOf(num.getText().toString()));
	}
	private void jia() {
		if(type==0){
			// A step is allowed only if the price of one more item still fits the balance; unit
			// price 30, quantity 3 and 100 gold is refused, since 120 > 100.
			if(Integer.valueOf(danjia.getText().toString())*(Integer.valueOf(num.getText().toString())+1)<=Singleton.getIntance().getUserData().getMcoin()){
				num.setText(""+(Integer.valueOf(num.getText().toString())+1));
				zongjia.setText("总价:"+Integer.valueOf(danjia.getText().toString())*Integer.valueOf(num.getText().toString()));
			}else{
				Director.getIntance().showToast("金币余额不足!");
			}
		}else{
			if(Integer.valueOf(danjia.getText().toString())*(Integer.valueOf(num.getText().toString())+1)<=Singleton.getIntance().getUserData().getHcoin()){
				num.setText(""+(Integer.valueOf(num.getText().toString())+1));
				zongjia.setText("总价:"+Integer.valueOf(danjia.getText().toString())*Integer.valueOf(num.getText().toString()));
			}else{
				Director.getIntance().showToast("点卷余额不足!");
			}
		}
	}

	@Override
	public void buySuccess(JSONArray array) {
		// Returned items are merged into the bag map keyed by id, so an entry with the same id is
		// replaced. If the bag map has not been loaded it is left untouched, and the dialog closes
		// either way.
		if(null!=Singleton.getIntance().bagMap){
			try {
				for(int i=0;i<array.size();i++){
					JSONObject obj=array.getJSONObject(i);
					Singleton.getIntance().bagMap.put(obj.getInt("id"), obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		hide();
	}

}
