/*
 * Builds a stage-select grid of ten stages for the user's current city. Each stage has a pane that
 * starts a fight and a sweep button that opens a sweep dialog. build creates the whole layout, and
 * show calls it again, so each showing reflects current progress, power and mission. Stage numbers
 * are city * 10 + index + 1 and are written to the shared Datas.select before a fight or a sweep.
 * Stages beyond progress are greyed and can't be touched, and sweep is allowed only below
 * progress.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.datas.UserData;
import com.evdevel.gdx.core.dialogs.SaodangPutongDialog;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.GridLayout;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.CheckedPane;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

public class XuanGuanScence extends UIScence {
	/**
	 * A new table replaces this one on each build.
	 */
	Table layout;

	@Override
	public void create() {
		super.create();
		build();
	}
	public void build(){
		final UserData userData = Singleton.getIntance().getUserData();
		layout = new Table(900, 450);
		// Centred horizontally; vertically it sits 20 below the centre computed for a height of
		// 460.
		layout.setPosition((uiLayer.getWidth()-900)/2, (uiLayer.getHeight()-460)/2-20);
		uiLayer.addActor(layout);
		final GridLayout gridLayout = new GridLayout(4, 880, 420);
		gridLayout.setMargin(25, 20);
		layout.add(gridLayout);
		ButtonGroup bg=new ButtonGroup();
		// Only one of the ten stage panes can be checked at a time.
		bg.setMaxCheckCount(1);
		for (int i = 0; i < 10; i++) {
			LinearGroup group = new LinearGroup(1);
			CheckedPane button = new CheckedPane(ResFactory.getRes().getSkin(),"xuanguan");
			bg.add(button);
			group.addActor(button);
			
			// 将当前城市映射为关卡图片所用的城市序号
			int city=0;
			// Maps cities 0 to 4 to image cities 2, 4, 0, 1 and 3; any other city keeps 0.
			if(userData.getCity()==0){
				city=2;
			}else if(userData.getCity()==1){
				city=4;
			}else if(userData.getCity()==2){
				city=0;
			}else if(userData.getCity()==3){
				city=1;
			}else if(userData.getCity()==4){
				city=3;
			}
			int guanka=(city*10)+(i+1);
			// Two consecutive stages share one picture, so stages 2k-1 and 2k both use
			// guanka(k-1). For example, city 0 maps to 2, so i = 4 gives stage 25 and image
			// guanka12, and i = 5 gives 26, which is 13 minus 1, also 12.
			int guankaImageIndex=guanka/2;
			if(guanka%2==0){
				guankaImageIndex--;
			}
				
			
			Image image = new Image(ResFactory.getRes().getDrawable("guanka" +guankaImageIndex ));
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			image.setScale(0.9f);
			button.add(image);
			
			// The task marker compares against the unmapped city number, unlike the image index;
			// its icon pulses between scale 1 and 1.2, one second each way.
			if (Datas.mission_info.getMission_type().equals("zhuxian") && userData.getMission_status() == 1
					&& userData.getCity()*10 + (i + 1) == Datas.mission_info.getMission_com_limit() ) {
				final Image renwu = new Image(ResFactory.getRes().getDrawable("273"));
				renwu.setPosition((button.getWidth() - renwu.getWidth()) / 2, (button.getHeight() - renwu.getHeight()) / 2);
				renwu.setOrigin(renwu.getWidth() / 2, renwu.getHeight() / 2);
				renwu.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 1), Actions.scaleTo(1, 1, 1))));
				button.addActor(renwu);
				
			}
				TextButton button2 = Tools.createTextButton("扫荡", ResFactory.getRes().getSkin(), "yellow");	
				group.addActor(button2);
				gridLayout.add(group);
				//按钮监听
				final int stageIndex=i;
				button.addListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						// Needs at least 5 power; the "jianTiLi" request goes out first, and only
						// its success deducts 5 locally and enters the fight.
						if(Singleton.getIntance().getUserData().getPower()>=5){
							Director.getIntance().post("jianTiLi", new JSONObject(), new NetDataCallbackAdapter<Integer>() {
								@Override
								public void callbackSuccess(Integer data) {
									Singleton.getIntance().getUserData().update("power", Singleton.getIntance().getUserData().getPower()-5);
									Datas.select = Singleton.getIntance().getUserData().getCity()*10+stageIndex+1;
									System.out.println("管卡"+Datas.select);
									// Unpauses before pushing FightScene with a slide-in
									// transition.
									Singleton.getIntance().setPause(false);
									Director.getIntance().pushScene(TransitionType.SLIDEINR, new FightScene(), 2,Director.LoadType.NOUNLOAD_LOAD);
								}
							});
						}else{
							Director.getIntance().showToast("体力不足!");
						}
					}
					
				});	
				//按钮监听
				button2.addListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						// The sweep dialog reads the stage from Datas.select, so it is set before
						// the dialog is shown.
						Datas.select = Singleton.getIntance().getUserData().getCity()*10+stageIndex+1;
						SaodangPutongDialog saodangPutongDialog =new SaodangPutongDialog();
						saodangPutongDialog.show();
					}
				});
				//未开启	
				if(userData.getProgress() < (userData.getCity() * 10+(i+1))){
					//设置未解锁
					Image lockImage = new Image(ResFactory.getRes().getDrawable("176"));
					lockImage.setPosition((button.getWidth() -lockImage.getWidth()) / 2,
							(button.getHeight() - lockImage.getHeight()) / 2);
					button.addActor(lockImage);
					image.setColor(Color.GRAY);
					group.setTouchable(Touchable.disabled);
				}
				// Progress 1 on mission 1 with status 0 locks every stage, including the first.
				if(userData.getProgress()==1&&userData.getMission_id()==1&&userData.getMission_status()==0){
					//设置未解锁
					Image lockImage = new Image(ResFactory.getRes().getDrawable("176"));
					lockImage.setPosition((button.getWidth() -lockImage.getWidth()) / 2,
							(button.getHeight() - lockImage.getHeight()) / 2);
					button.addActor(lockImage);
					image.setColor(Color.GRAY);
					group.setTouchable(Touchable.disabled);
				}
				// 未通关的关卡禁用扫荡
				if(userData.getProgress() < (userData.getCity() * 10+(i+2))){
					button2.setTouchable(Touchable.disabled);
					button2.setColor(Color.GRAY);
					button2.getLabel().setColor(Color.GRAY);
				}
			
		}
		// 进度靠后时滚动到列表底部
		if (Tools.getGuanQia() == userData.getCity()&&
				(userData.getProgress()%10>=8||userData.getProgress()%10 == 0)) {
			gridLayout.getPane().layout();
			gridLayout.getPane().setScrollY(gridLayout.getPane().getMaxY());

		}
	}
	@Override
	public void show() {
		// Clears the previous table before build creates a new one.
		layout.clear();
		build();
		super.show();
	}
	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("18");
	}

}
