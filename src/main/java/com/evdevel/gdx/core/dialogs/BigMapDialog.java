/*
 * Builds a full-screen map dialog with one clickable name image per entry of Datas.name and a
 * zhishengji actor that flies between cities. The canDianJi flag is shared by every click handler
 * and both startup paths: it is cleared while zhishengji is moving, so taps are ignored until the
 * flight callback restores it. Choosing another unlocked city flies zhishengji there, posts
 * "changeCity" with the index, stores the city when the reply is 0 and opens XuanGuanScence. At
 * construction zhishengji flies either to the stored city or, when isZiDong is true, to the city
 * derived from the mission limit.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.drawables.ZhiShengJi;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.scenes.XuanGuanScence;
import com.evdevel.gdx.core.ui.Dialog;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

public class BigMapDialog extends Dialog{
	private String[] name = Datas.name;
	/**
	 * Drawable keys for the unlocked and locked name images, indexed by city; like weizhi and
	 * feijiweizhi they have five entries, so Datas.name must not be longer.
	 */
	private String[] tongguan = {"256","258","250","254","252"};
	private String[] weitongguan = {"255","257","249","253","251"};
	/**
	 * weizhi places each name image, while feijiweizhi holds the matching fly-to target for
	 * zhishengji.
	 */
	private int[][] weizhi = {{228,409},{275,180},{617,458},{707,252},{441,280}};
	private int[][] feijiweizhi = {{250,275},{275,80},{617,310},{707,110},{471,200}};
	ZhiShengJi zhishengji;
	/**
	 * Gate for map taps: false while zhishengji is flying or a city change is pending.
	 */
	boolean canDianJi;
	public BigMapDialog(boolean isZiDong){
		super("", ResFactory.getRes().getSkin(), "win", TransitionType.ROTOZOOM);
		this.setSize(Director.getIntance().scene.getWidth(), Director.getIntance().scene.getHeight());
		Image image = new Image(ResFactory.getRes().getDrawable("bigmap"));
		image.setSize(this.getWidth()+100,this.getHeight()+100);
		this.add(image).size(Director.getIntance().scene.getWidth(), Director.getIntance().scene.getHeight());
		ImageButton close = new ImageButton(ResFactory.getRes().getSkin(), "close2");
		// Keeps the close button 10 px in from the dialog's top-right corner.
		close.setPosition(this.getWidth()-close.getWidth()-10, this.getHeight()-close.getHeight()-10);
		this.addActor(close);
		close.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		for(int i=0;i<name.length;i++){
			Image nameImage ;
			// Index i counts as unlocked when i <= Tools.getGuanQia(); for example, a value of 2
			// unlocks cities 0, 1 and 2.
			if(i<Tools.getGuanQia()+1){//当前可闯关卡
				nameImage = new Image(ResFactory.getRes().getDrawable(tongguan[i]));
			}else{
				nameImage = new Image(ResFactory.getRes().getDrawable(weitongguan[i]));
			}
			nameImage.setPosition(weizhi[i][0], weizhi[i][1]);
			// Final copy of the loop index, so each anonymous listener keeps its own city.
			final int j = i;
			nameImage.addListener(new SingleClickListener(true){
				@Override
				public void onClick(InputEvent event, float x, float y) {
					if(canDianJi){
						// Tapping the city already stored opens the scene directly, with no flight
						// and no request.
						if(Singleton.getIntance().getUserData().getCity() == j){
							Director.getIntance().pushScene(new XuanGuanScence());
						}else{
							if(j<Tools.getGuanQia()+1){
								canDianJi = false;
								// The x target is shifted right by a quarter of zhishengji's
								// width; the y target is used as is.
								zhishengji.workTo(feijiweizhi[j][0]+zhishengji.getWidth()/4, feijiweizhi[j][1],new Runnable() {
									@Override
									public void run() {
										JSONObject obj = new JSONObject();
										try {
											obj.put("city", j);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										Director.getIntance().post("changeCity", obj,new NetDataCallbackAdapter<Integer>() {
											@Override
											public void callbackSuccess(Integer data) {
												// Only a reply of 0 stores the new city, but this
												// path pushes the scene whatever the reply.
												if(data == 0){
													Singleton.getIntance().getUserData().setCity(j);
												}
												Director.getIntance().pushScene(new XuanGuanScence());
											}
										});
										// Taps are re-enabled as soon as the request is sent,
										// without waiting for the reply.
										canDianJi = true;
									}
								});
							}else{
								Director.getIntance().showToast("关卡暂未开放!");
							}
						}
					}
				}
			});//监听结束
			UserData userData = Singleton.getIntance().getUserData();
			if(Datas.mission_info.getMission_type().equals("zhuxian") && userData.getMission_status() == 1){//主线
				int comLimit = Datas.mission_info.getMission_com_limit();
				// Maps the mission limit to a city in blocks of ten: 23 gives 2, and 20 gives 2 -
				// 1 = 1, so limits 11–20 all mark city 1.
				int city = comLimit/10;
				if(comLimit%10==0){
					city--;
				}
				if(i==city){
					Image jiantou = new Image(ResFactory.getRes().getDrawable("273"));
					// The arrow sits at the horizontal centre of the name image, 30 px above its
					// bottom edge.
					jiantou.setPosition(nameImage.getX()+nameImage.getWidth()/2, nameImage.getY()+30);
					addActor(jiantou);
				}
			}
			// The name image is added after the arrow, so it is drawn on top of it.
			this.addActor(nameImage);
		}
		// zhishengji is created after the loop; the listeners only read it on click, by which
		// point it exists, and adding it last draws it above the map.
		zhishengji = new ZhiShengJi();
		zhishengji.setScale(0.5F);
		this.addActor(zhishengji);
		if(!isZiDong){//不是自动飞到当前城市
			canDianJi = false;
			// Flies to the stored city and re-enables taps on arrival, without sending a request.
			zhishengji.workTo(feijiweizhi[Singleton.getIntance().getUserData().getCity()][0]+zhishengji.getWidth()/4, 
					feijiweizhi[Singleton.getIntance().getUserData().getCity()][1],new Runnable() {
				@Override
				public void run() {
					canDianJi = true;
				}
			});
		}else{
			canDianJi = false;
			int comLimit = Datas.mission_info.getMission_com_limit();
			int city = comLimit/10;
			if(comLimit%10==0){
				city--;
			}
			final int j = city;
			// Auto mode flies straight to the mission city and requests the change as soon as the
			// flight ends.
			zhishengji.workTo(feijiweizhi[j][0]+zhishengji.getWidth()/4, feijiweizhi[j][1],new Runnable() {
				@Override
				public void run() {
					JSONObject obj = new JSONObject();
					try {
						obj.put("city", j);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Director.getIntance().post("changeCity", obj,new NetDataCallbackAdapter<Integer>() {
						@Override
						public void callbackSuccess(Integer data) {
							// Unlike the tap path, here both the scene push and the re-enabling of
							// taps happen only when the reply is 0.
							if(data == 0){
								Singleton.getIntance().getUserData().setCity(j);
								Director.getIntance().pushScene(new XuanGuanScence());
								canDianJi = true;
							}
						}
					});
				}
			});
		}
	}
	
}
