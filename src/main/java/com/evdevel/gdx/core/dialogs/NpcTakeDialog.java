/*
 * Builds an NPC speech panel for missions: the NPC portrait, a text box with the NPC name, a line
 * chosen by the user's mission_status, and a confirm button. The text is chosen once, when the
 * dialog is built. The confirm listener reads mission_status again at click time, hides the dialog
 * and calls the matching MissionInterface method: 0 calls recMission, 1 calls jieshouMission and 2
 * calls comMission. Call setMissionInterface before the user clicks; without it the click only
 * hides the dialog.
 */
package com.evdevel.gdx.core.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.enums.NpcHeadEnum;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

public class NpcTakeDialog extends NpcDialog {
	MissionDialog.MissionInterface missInterface;
	/**
	 * Any status other than 0, 1 or 2 only hides the dialog. If the status has changed since the
	 * dialog was built, the callback follows the new value, not the text on screen.
	 */
	SingleClickListener listener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			hide();
			if (Singleton.getIntance().getUserData().getMission_status() == 0) {
				if (missInterface != null) {
					missInterface.recMission();
				}
			} else if (Singleton.getIntance().getUserData().getMission_status() == 1) {
				if (missInterface != null) {
					missInterface.jieshouMission();
				}
			} else if (Singleton.getIntance().getUserData().getMission_status() == 2) {
				if (missInterface != null) {
					missInterface.comMission();
				}
			}
		}
	};

	/**
	 * npcname must equal a NpcHeadEnum constant name, because init uses it with valueOf to find
	 * the portrait. The same string is shown as the NPC name.
	 */
	public NpcTakeDialog(String npcname) {
		init(npcname);
	}

	private void init(String npcname) {
		Image npc = new Image(ResFactory.getRes().getDrawable(NpcHeadEnum.valueOf(npcname).getName()));
		npc.setPosition(55, 70);
		npc.setSize(226, 300);
		Table takegGroup = new Table(ResFactory.getRes().getDrawable("144"));
		takegGroup.setSize(460, 180);
		// x is 226/2+125 = 238, while the portrait covers x 55 to 281. The portrait is added after
		// this box, so it is drawn over the 43-pixel overlap.
		takegGroup.setPosition(npc.getWidth()/2+125, 150);
		backLyout.addActor(takegGroup);
		backLyout.addActor(npc);
		Label npcName = new Label(npcname,ResFactory.getRes().getSkin());
		npcName.setFontScale(1.2f);
		npcName.setColor(Color.valueOf("d28d29"));
		// Pins the name near the top of the 180-high box: y = 180 - label height - 10.
		npcName.setPosition(15, takegGroup.getHeight()-npcName.getHeight()-10);
		takegGroup.addActor(npcName);
		Label takeLabel;
		// Status 0 points the user to the mission's receiving NPC. Status 1 shows the mission's
		// not-completed text. Status 2 points to the NPC where the mission is handed in. Any other
		// value says that all missions are done.
		switch (Singleton.getIntance().getUserData().getMission_status()) {
		case 0:
			takeLabel = new Label("你可以去"+Datas.mission_info.getMission_rec_npc()+"那里去看看!",ResFactory.getRes().getSkin());		
			break;
		case 1:
			takeLabel = new Label(Datas.mission_info.getMission_notcom_take(),ResFactory.getRes().getSkin());
			break;
		case 2:
			takeLabel = new Label("你可以去"+Datas.mission_info.getMission_com_npc()+"那里去提交任务了!",ResFactory.getRes().getSkin());
			break;
		default:
			takeLabel = new Label("你已完成所有任务了!",ResFactory.getRes().getSkin());
			break;
		}
		// A fixed 400-pixel width, wrapping and top-left alignment keep long mission text inside
		// the 460-wide box.
		takeLabel.setWidth(400);
		takeLabel.setWrap(true);
		takeLabel.setAlignment(Align.topLeft);
		takeLabel.setPosition(15, 105);
		takegGroup.addActor(takeLabel);
		
		TextButton button =Tools.createTextButton("确定",ResFactory.getRes().getSkin(),"red");
		// backLyout is 800 wide, set by NpcDialog, so the button's right edge ends 100 pixels from
		// the panel's right side.
		button.setPosition(backLyout.getWidth()-button.getWidth()-100,80);
		button.addListener(listener);
		backLyout.addActor(button);
	}
	public void setMissionInterface(MissionDialog.MissionInterface missInterface) {
		this.missInterface = missInterface;
	}

}
