/*
 * Shows an NPC mission conversation for the current mission in Datas.mission_info: portrait,
 * speech text, rewards, objective and one action button. The button's caption depends on whether
 * the dialog was opened for completion and on the user's mission status. The click listener
 * branches on that same state. Completing posts setNextMission and advances the local mission
 * record, while the other captions post setMissionStatus or just close. Results go to an optional
 * MissionInterface, and show and hide keep a singleton flag marking that a mission dialog is open.
 */
package com.evdevel.gdx.core.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.NpcHeadEnum;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Dialog;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

public class MissionDialog extends NpcDialog {

	boolean isWanCheng;
	MissionInterface missInterface;
	
	public MissionDialog() {
		// Defaults to the accept/continue flow with the mission's receiving NPC.
		this(false, Datas.mission_info.getMission_rec_npc());
	}

	public void setMissionInterface(MissionInterface missInterface){
		this.missInterface = missInterface;
	}
	
	public MissionDialog( boolean iswancheng, String name) {
		this.isWanCheng = iswancheng;
		// isWanCheng must be set before init, because init reads it to choose the text and the
		// button caption.
		init(name);
	}
	
	@Override
	public Dialog show() {
		// The flag is set before showing and cleared in hide, so every close that goes through
		// hide resets it.
		Singleton.getIntance().setShowMissionDialog(true);
		
		return super.show();
	}
	
	@Override
	public void hide() {
		Singleton.getIntance().setShowMissionDialog(false);
		super.hide();
	}
	
	private void init(String name){
		// Enum valueOf needs name to match a NpcHeadEnum constant exactly, or it throws
		// IllegalArgumentException.
		Image npc = new Image(ResFactory.getRes().getDrawable(NpcHeadEnum.valueOf(name).getName()));
		npc.setPosition(55, 70);
		npc.setSize(226, 300);

		Table takegGroup = new Table(ResFactory.getRes().getDrawable("144")); // 任务NPC对白背景Drawable

		takegGroup.setSize(440, 180);
		// With the 226-wide portrait, this places the speech box at x = 113 + 145 = 258.
		takegGroup.setPosition(npc.getWidth() / 2 + 145, 150);

		backLyout.addActor(takegGroup);
		backLyout.addActor(npc);

		Label npcName = new Label(name, ResFactory.getRes().getSkin());
		npcName.setFontScale(1.2f);
		npcName.setColor(Color.valueOf("d28d29"));
		npcName.setPosition(15, takegGroup.getHeight() - npcName.getHeight() - 10);
		takegGroup.addActor(npcName);

		Label takeLabel;
		
		if(!isWanCheng){
			if(Singleton.getIntance().getUserData().getMission_status()==0){//当前状态未接受任务
				takeLabel = new Label(Datas.mission_info.getMission_rec_take(), ResFactory.getRes().getSkin());
			}else{//已接受
				// Once the mission is accepted, the middle text is shown. It falls back to the
				// receive text when the middle text is empty.
				takeLabel = new Label(Datas.mission_info.getMission_middle_take().equals("")?Datas.mission_info.getMission_rec_take():Datas.mission_info.getMission_middle_take(), ResFactory.getRes().getSkin());
			}
		}else{
			takeLabel = new Label(Datas.mission_info.getMission_com_take(), ResFactory.getRes().getSkin());
		}
		 
		takeLabel.setFontScale(0.8f);
		takeLabel.setWidth(500);
		takeLabel.setWrap(true);
		takeLabel.setAlignment(Align.topLeft);

		takeLabel.setPosition(15, 105);
		takegGroup.addActor(takeLabel);

		// 0: horizontal layout
		LinearGroup hor = new LinearGroup(0);
		hor.setMargin(30);
		Label mcoin = new Label("金币:"+Datas.mission_info.getMission_rew_mcoin(), ResFactory.getRes().getSkin());
		mcoin.setColor(Color.GREEN);
		
		
		Label exp = new Label("经验:"+Datas.mission_info.getMission_rew_exp(), ResFactory.getRes().getSkin());
		exp.setColor(Color.GREEN);
		Label goods = new Label("物品:"+Datas.mission_info.getMission_rew_goods(), ResFactory.getRes().getSkin());
		goods.setColor(Color.GREEN);
		 
		
		hor.addActor(mcoin);
		hor.addActor(exp);
		// The goods label is added only when the goods reward is non-null and non-empty; coins and
		// experience always show.
		if(Datas.mission_info.getMission_rew_goods()!=null&&!Datas.mission_info.getMission_rew_goods().equals("")){
			hor.addActor(goods);
		}
		hor.setPosition(15, 15);
		takegGroup.addActor(hor);
		
		Label mubiao =new Label("任务目标:"+Datas.mission_info.getMission_mubiao(), ResFactory.getRes().getSkin());
		mubiao.setWidth(300);
		mubiao.setWrap(true);
		mubiao.setAlignment(Align.topLeft);
		// A negative y places the objective below the speech box, outside its bounds.
		mubiao.setPosition(15, -40);
		mubiao.setColor(Color.YELLOW);
		takegGroup.addActor(mubiao);
		
		String content;
		
		// Completion gives 完成任务. Status 0 with no middle NPC gives 接受任务, and status 0 with a
		// middle NPC gives 继续. Any other status gives 继续任务. The listener matches these exact
		// strings.
		if(isWanCheng){
			content = "完成任务";
		}else{
			if(Singleton.getIntance().getUserData().getMission_status()==0){//当前状态未接受任务
				if(Datas.mission_info.getMission_middle_npc().equals("")){
					content = "接受任务";
				}else{
					content = "继续";
				}
				
			}else{//已接受
				content = "继续任务";
			}
		}
		
		TextButton button = Tools.createTextButton(content, ResFactory.getRes().getSkin(), "red");
		button.setPosition(backLyout.getWidth()-button.getWidth()-100, 80);
		button.addListener(listener);
		backLyout.addActor(button);
	}
	
	SingleClickListener listener = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			if (isWanCheng) {
				final JSONObject sendObj = new JSONObject();
				try {
					sendObj.put("mcoin", Datas.mission_info.getMission_rew_mcoin());
					sendObj.put("exp", Datas.mission_info.getMission_rew_exp());
					sendObj.put("mission_id", Datas.mission_info.getMission_id());
					 
					Director.getIntance().post("setNextMission", sendObj, new NetDataCallbackAdapter<Integer>() {
						@Override
						public void callbackSuccess(Integer data) {
							Director.getIntance().showToast(data==0?"恭喜获得:金币"+Datas.mission_info.getMission_rew_mcoin()+",经验:"+Datas.mission_info.getMission_rew_exp():"任务奖励领取失败!");
							 
							// On a non-zero reply only the failure toast shows, and the dialog
							// stays open.
							if(data == 0){//完成任务成功
								Tools.userLev(Datas.mission_info.getMission_rew_exp());//同步经验
								Singleton.getIntance().getUserData().update("mcoin", Singleton.getIntance().getUserData().getMcoin()+Datas.mission_info.getMission_rew_mcoin());
					 
								// Example: mission 68 becomes 69 with status 0, while mission 69
								// stays at 69 with status 3.
								if(Singleton.getIntance().getUserData().getMission_id() < 69){
									Singleton.getIntance().getUserData().setMission_id(Singleton.getIntance().getUserData().getMission_id()+1);
									Singleton.getIntance().getUserData().setMission_status(0);
								}else{ 
									Singleton.getIntance().getUserData().setMission_status(3);
								} 
								if(missInterface!=null)
								missInterface.wanChengMission();//完成任务 
								
								hide();
								 
							}
						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}else{
				 
				TextButton button = (TextButton) event.getListenerActor();

				// Dispatches on the caption set in init, so the captions there and these literals
				// must change together.
				String zi = button.getText().toString();
				if (zi.equals("继续")) {
					// Sends an empty JSON body. On 0 it sets status 1 without a toast, closes, and
					// then notifies jixuMission.
					Director.getIntance().post("setMissionStatus", new JSONObject(), new NetDataCallbackAdapter<Integer>() {
						@Override
						public void callbackSuccess(Integer data) {
								if (data == 0) {
								Singleton.getIntance().getUserData().setMission_status(1);
								hide();
								if(missInterface!=null)
								missInterface.jixuMission(); 
							}
						}
					});
					
					
				} else if (zi.equals("接受任务")) {//未接受任务
					Director.getIntance().post("setMissionStatus", new JSONObject(), new NetDataCallbackAdapter<Integer>() {
						@Override
						public void callbackSuccess(Integer data) {
								Director.getIntance().showToast(data==0?"成功接受任务!":"任务接受失败!");
								if (data == 0) {
								Singleton.getIntance().getUserData().setMission_status(1);
								hide();
								if(missInterface!=null)
								missInterface.jieshouMission();
							}
						}
					});
				} else if(zi.equals("继续任务")){
					// Sends no request, because the mission is already accepted; it only closes
					// and notifies jieshouMission.
					hide();
					if(missInterface!=null)
					missInterface.jieshouMission();
				}

			}
			
		}
	};
	
 
	
	/**
	 * Callbacks the owner registers through setMissionInterface. This listener calls
	 * wanChengMission, jieshouMission and jixuMission.
	 */
	public interface MissionInterface{
		void wanChengMission();
		void recMission();
		void jieshouMission();
		void comMission();
		void jixuMission();
	}
	
	
}
