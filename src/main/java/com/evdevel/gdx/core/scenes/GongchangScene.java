/*
 * Builds a factory screen with five furnace slots in a horizontal row above a bottom pane showing
 * the culture-fluid count and a shop button. Each slot is bound to the FactorySmelterTimer at the
 * same list index through an Infos listener, which rewrites its countdown and makes it clickable
 * once finished. The scene is registered as a notice listener on the FactoryTimer when constructed
 * and as an info listener on the user data in create(). The labels those callbacks write to exist
 * only after create() has run.
 */
package com.evdevel.gdx.core.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.ZhiZaoDialog;
import com.evdevel.gdx.core.enums.Info;
import com.evdevel.gdx.core.interfaces.InfoListener;
import com.evdevel.gdx.core.interfaces.NoticeListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.wxkb.entity.EscortTimer;
import com.evdevel.wxkb.entity.FactorySmelterTimer;
import com.evdevel.wxkb.entity.FactoryTimer;

import java.util.List;

public class GongchangScene extends UIScence implements InfoListener, NoticeListener {
	/**
	 * Shows the regeneration countdown passed to addSolution, replacing its initial hint text.
	 */
	Label solutionLabel;
	// 剩余培养液数量
	Label factcountLabel;
	FactoryTimer factoryTimer;
	List<FactorySmelterTimer> factorySmelterTimers;
	/**
	 * The smelter list is read by index 0 to 4 in create(), so it needs at least five entries for
	 * that loop to finish.
	 */
	public GongchangScene(FactoryTimer factoryTimer, List<FactorySmelterTimer> factorySmelterTimers) {
		this.factoryTimer = factoryTimer;
		factoryTimer.addNoticeListenerItem(this);
		this.factorySmelterTimers = factorySmelterTimers;
	}

	@Override
	public void create() {
		super.create();
		// Registered here rather than in the constructor, so update() only arrives once
		// factcountLabel exists.
		Singleton.getIntance().getUserData().addInfoListener(this);

		solutionLabel = new Label("培养液大于10个不再培养", ResFactory.getRes().getSkin());
		solutionLabel.setWidth(200);
		solutionLabel.setAlignment(Align.center);

		// 1 = vertical, 0 = horizontal
		LinearGroup layout = new LinearGroup(1);
		layout.setSize(getWidth(), 400);
		layout.setMargin(10);
		LinearGroup upGroup = new LinearGroup(0);
		upGroup.setMargin(5);
		// i is the zero-based slot index and also the index into factorySmelterTimers; lev is the
		// one-based furnace level captured by the click listener.
		for (int i = 0; i < 5; i++) {
			Table group = new Table(150, 300);
			Image image = new Image(ResFactory.getRes().getDrawable("141"));
			group.add(image).row();
			int lev = i + 1;
			image.addListener(new SingleClickListener(true) {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					// Opens the dialog only when a timer exists for this level and it is either
					// not in status 0 or has no time left. Example: for lev 3 with a list of size
					// 2, the size check stops get(2) from being reached.
					if (factorySmelterTimers.size() >= lev&&
							(factorySmelterTimers.get(lev-1).getStatus() != 0||factorySmelterTimers.get(lev-1).getTotaltime() <= 0)) {
						ZhiZaoDialog zhiZaoDialog = new ZhiZaoDialog(factorySmelterTimers.get(lev-1),factorySmelterTimers);
						zhiZaoDialog.show();
					}
				}
			});
			// Every slot starts untouchable, so the image can only be clicked after a branch below
			// or a deleteFactory callback enables it.
			image.setTouchable(Touchable.disabled);

			Table timeTable = new Table(140, 40);
			// Centres the 140x40 countdown box inside the 150x300 slot, at offset (5, 130).
			timeTable.setPosition((group.getWidth() - timeTable.getWidth()) / 2, (group.getHeight() - timeTable.getHeight()) / 2);
			group.addActor(timeTable);

			Label timeLabel = new Label("", ResFactory.getRes().getSkin(), "blackgroud142-yellow");
			timeLabel.setSize(140, 40);
			timeLabel.setAlignment(Align.center);
			timeTable.add(timeLabel);

			Label label = new Label("", ResFactory.getRes().getSkin(), "yellow-font");
			label.setSize(100, 30);
			label.setAlignment(Align.center);
			group.add(label);

			// Slots with i of 2 or more are gated by VIP level. Example: i = 2 stays grey, with
			// the countdown hidden and no listener attached, while getVIP_lev() is below 3.
			if (i > 1) {
				label.setText("VIP" + i + "开启");
				if (i + 1 > Singleton.getIntance().getUserData().getVIP_lev()) {
					image.setTouchable(Touchable.disabled);
					image.setColor(Color.GRAY);
					timeTable.setVisible(false);
				} else {
					label.setText((i + 1) + "级熔炉");
					// Status 1 marks a finished furnace, so it shows the collect text and accepts
					// clicks. Any other status shows the remaining time.
					if (factorySmelterTimers.get(i).getStatus() == 1) {
						timeLabel.setText("可领取");
						image.setTouchable(Touchable.enabled);
					} else {
						timeLabel.setText(Tools.getTime(factorySmelterTimers.get(i).getTotaltime()));
					}
					Infos infos = new Infos(timeLabel, image);
					factorySmelterTimers.get(i).addNoticeListenerItem(infos);
				}
			} else {
				label.setText((i + 1) + "级熔炉");
				if (factorySmelterTimers.get(i).getStatus() == 1) {
					timeLabel.setText("可领取");
					image.setTouchable(Touchable.enabled);
				} else {
					timeLabel.setText(Tools.getTime(factorySmelterTimers.get(i).getTotaltime()));
				}
				Infos infos = new Infos(timeLabel, image);
				factorySmelterTimers.get(i).addNoticeListenerItem(infos);
				// Only the two ungated slots check for an already expired timer here. They show
				// the collect text, become clickable and are set to status 1 without waiting for a
				// deleteFactory callback.
				if (factorySmelterTimers.get(i).getTotaltime() <= 0) {
					infos.time.setText("可领取");
					infos.image.setTouchable(Touchable.enabled);
					factorySmelterTimers.get(i).setStatus(1);
				}

			}

			upGroup.addActor(group);
		}
		layout.addActor(upGroup);

		Table downPane = new Table(ResFactory.getRes().getDrawable("139"));
		downPane.setSize(getWidth() - 50, 110);
		Table table = new Table(ResFactory.getRes().getDrawable("24"));
		downPane.add(table);
		Image imageEdge = new Image(ResFactory.getRes().getDrawable("25"));
		table.addActor(imageEdge);
		Image thingImage = new Image(ResFactory.getRes().getDrawable("peiyangye"));
		table.add(thingImage);

		Label explain = new Label("每七个小时自动回复1个培养液", ResFactory.getRes().getSkin());
		factcountLabel = new Label("剩余培养液数量:" + Singleton.getIntance().getUserData().getFactcount(), ResFactory.getRes().getSkin());

		Table textTable = new Table(200, 110);
		downPane.add(textTable).padLeft(40).padRight(60);
		textTable.add(explain).row();
		textTable.add(factcountLabel);

		downPane.add(solutionLabel).padRight(0);

		TextButton buy = Tools.createTextButton("购买培养液", ResFactory.getRes().getSkin(), "blue");
		buy.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				Director.getIntance().pushScene(new ShopScrene());
			}
		});
		downPane.add(buy).padLeft(100).padTop(25);
		layout.addActor(downPane);
		layout.setPosition(0, 38);
		uiLayer.addActor(layout);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("14");
	}

	/**
	 * Per-slot listener attached to one smelter timer. It keeps references to that slot's
	 * countdown label and image so timer callbacks can update them.
	 */
	private class Infos implements NoticeListener {
		Label time;
		Image image;

		public Infos(Label time, Image image) {
			super();
			this.time = time;
			this.image = image;
		}

		@Override
		public void updataEscort(long onlinetime) {
		}

		@Override
		public void deleteEscort(EscortTimer escortTimer) {

		}

		@Override
		public void addSolution(long onlinetime) {

		}

		@Override
		public void updateFactory(long onlinetime) {
			// onlinetime is the remaining time, formatted by Tools.getTime for display.
			time.setText(Tools.getTime(onlinetime));
		}

		@Override
		public void deleteFactory(FactorySmelterTimer factorySmelterTimer) {
			time.setText("可领取");
			image.setTouchable(Touchable.enabled);
			// Setting status 1 keeps the furnace in the collectable state that create() and the
			// click check rely on.
			factorySmelterTimer.setStatus(1);
			Tools.buttons[3].setEffect(true);
		}

		@Override
		public void updateOnline(long onlinetime) {
		}
	}

	@Override
	public void updataEscort(long onlinetime) {

	}

	@Override
	public void deleteEscort(EscortTimer escortTimer) {

	}

	@Override
	public void addSolution(long onlinetime) {
		// onlinetime is the remaining regeneration time. At zero or below, the current factcount
		// is passed back through update under the "factcount" key.
		solutionLabel.setText(Tools.getTime(onlinetime));
		if (onlinetime <= 0) {
			Singleton.getIntance().getUserData().update("factcount", Singleton.getIntance().getUserData().getFactcount());
		}
	}

	@Override
	public void update(Info info, Object val) {
		switch (info) {
		case UPDATE_FACTCOUNT:
			// val is displayed as is after the fixed prefix, with no type check.
			factcountLabel.setText("剩余培养液数量:" + val);
			break;
		default:
			break;
		}
	}

	@Override
	public void updateFactory(long onlinetime) {
	}

	@Override
	public void deleteFactory(FactorySmelterTimer factorySmelterTimer) {

	}

	@Override
	public void updateOnline(long onlinetime) {
	}

}
