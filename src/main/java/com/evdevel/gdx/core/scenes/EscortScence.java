/*
 * Builds the escort screen, which has a grid of other players' escort rows that the user can
 * intercept and a bottom bar with the user's own escort, remaining daily counts and a button to
 * start a new escort. create builds the layout and registers for user-data updates. It must run
 * before loadData or the request handlers, since they use maps, titleImage and upGroup. Each row
 * gets its own EscortTimer, which act ticks every frame. That timer pushes the remaining time to
 * an Infos listener, which redraws the row's label and progress bar. setMyTable rebuilds the
 * user's own status whenever that escort changes.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.EscortDialog;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.enums.Info;
import com.evdevel.gdx.core.interfaces.InfoListener;
import com.evdevel.gdx.core.interfaces.NoticeListener;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.interfaces.TimerListener;
import com.evdevel.gdx.core.layout.GridLayout;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.core.ui.GoodsBigBox;
import com.evdevel.gdx.core.ui.Progress;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;
import com.evdevel.wxkb.entity.EscortTimer;
import com.evdevel.wxkb.entity.FactorySmelterTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抢劫关卡界面
 */
public class EscortScence extends UIScence implements InfoListener {

	/**
	 * Updated by update() when the user's interception or escort count changes.
	 */
	private Label robcountLabel;
	private Label countLabel;
	/**
	 * The user's own escort, replaced after the dialog callback or a successful collection; an id
	 * of 0 means no active escort.
	 */
	private EscortTimer escortTimer;
	private Table myTable;
	private Table statusTable;
	/**
	 * Other players' rows keyed by user id, used by reflashRaword to find a row to remove and by
	 * reflashmaterial to cap the row count.
	 */
	private Map<Integer, Table> maps;
	/**
	 * Shown only while no other escorts are listed.
	 */
	private Image titleImage;

	private GridLayout upGroup;

	/**
	 * Written from setBox and iterated by act, so both sides lock on the list itself.
	 */
	private List<TimerListener> timerListeners;
	/**
	 * Quality names indexed by pinzhi, so pinzhi must be 0 to 4 or the lookup throws.
	 */
	private String[] stones = { "铜矿", "银矿", "黄金", "白金", "钻石" };

	/**
	 * Baseline that setBox uses to subtract the time spent between opening the scene and receiving
	 * each escort's data.
	 */
	private long startTime;

	public EscortScence(EscortTimer escortTimer) {
		this.escortTimer = escortTimer;
		startTime = System.currentTimeMillis();
		timerListeners = new ArrayList<TimerListener>();
	}

	@Override
	public void create() {
		super.create();

		maps = new HashMap<Integer, Table>();
		Singleton.getIntance().getUserData().addInfoListener(this);

		Table layout = new Table(ResFactory.getRes().getDrawable("20"));

		/* layout controll */
		layout.setSize(900, 460);
		// Centres the 900-wide panel horizontally, e.g. a 1280-wide layer gives x = 190.
		layout.setPosition((uiLayer.getWidth() - 900) / 2, 35);

		titleImage = new Image(ResFactory.getRes().getDrawable("226"));
		titleImage.setPosition((layout.getWidth() - titleImage.getWidth()) / 2, (layout.getHeight() - titleImage.getHeight()) / 2);
		titleImage.setVisible(false);
		layout.addActor(titleImage);

		uiLayer.addActor(layout);
		/* 上组 */

		upGroup = new GridLayout(1, 880, 345);
		upGroup.setMarginY(5);

		layout.add(upGroup).padLeft(-300).padTop(10).row();
		/* 下框 */
		myTable = new Table(880, 80);
		statusTable = new Table(400, 80);
		setMyTable();

		// Both labels are rewritten by update() when the matching user-data info fires.
		robcountLabel = new Label("剩余拦截次数:" + Singleton.getIntance().getUserData().getRobcount(), ResFactory.getRes().getSkin());
		countLabel = new Label("今日还可押运次数:" + Singleton.getIntance().getUserData().getCount(), ResFactory.getRes().getSkin());
		Table statusLabel = new Table();
		statusLabel.add(robcountLabel).left().row();
		statusLabel.add(countLabel).left();
		statusLabel.pack();

		TextButton yayun = Tools.createTextButton("物资押运", ResFactory.getRes().getSkin(), "blue");

		yayun.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The dialog calls ireflashEscort back with the new escort so the bottom bar can
				// redraw.
				EscortDialog escortDialog = new EscortDialog(ireflashEscort);
				escortDialog.show();
			}
		});
		myTable.add(statusLabel).padRight(50);
		myTable.add(statusTable).padRight(20);
		myTable.add(yayun).padRight(20);

		layout.add(myTable).padLeft(-300);
	}

	/**
	 * The JSON argument is ignored; only the new timer is stored, and the status cell is rebuilt
	 * from it.
	 */
	IreflashEscort ireflashEscort = new IreflashEscort() {
		@Override
		public void reflash(JSONObject obj, EscortTimer escortTimer) {
			EscortScence.this.escortTimer = escortTimer;
			statusTable.clear();
			setMyTable();
		}
	};

	/**
	 * Rebuilds the status cell in one of three states: no escort (id 0), finished (total time 0,
	 * with a collect button), or in progress (with a live countdown).
	 */
	public void setMyTable() {
		statusTable.clear();
		if (escortTimer.getId() != 0) {
			if (escortTimer.getTotaltime() == 0) {
				Label tishiLabel = new Label("您的" + stones[escortTimer.getPinzhi()] + "押送完毕", ResFactory.getRes().getSkin());
				TextButton shouqu = Tools.createTextButton("收取物资", ResFactory.getRes().getSkin(), "blue");
				statusTable.add(tishiLabel);
				statusTable.add(shouqu);
				shouqu.addListener(shouquListener);
			} else {
				Label stone = new Label(stones[escortTimer.getPinzhi()], ResFactory.getRes().getSkin());
				Table progressTable = new Table();
				Progress jindu = new Progress(ResFactory.getRes().getSkin(), "yayun");
				jindu.setWidth(jindu.getWidth() * 0.6f);
				jindu.setScaleX(0.6f);
				// The escort lasts 5 minutes (300000 ms), so with 120000 ms left the bar shows (1
				// - 0.4) * 100 = 60 percent.
				jindu.setPercent((1 - escortTimer.getTotaltime() * 1.0f / (5 * 60 * 1000)) * 100);
				Label time = new Label(Tools.getTime(escortTimer.getTotaltime()), ResFactory.getRes().getSkin());

				progressTable.add(time).center().getTable().row().padTop(5);
				progressTable.add(jindu);
				progressTable.pack();

				statusTable.add(new Image(ResFactory.getRes().getDrawable("149"))).padRight(20);
				statusTable.add(stone).padRight(20);
				statusTable.add(progressTable).padRight(20);

				// Lets the timer push later ticks straight into this label and bar, and tell this
				// scene when the escort ends.
				Infos infos = new Infos(time, jindu);
				escortTimer.addNoticeListenerItem(infos);
			}
		} else {
			Label label = new Label("您目前还没有押运物资", ResFactory.getRes().getSkin());
			statusTable.add(label);
		}

	}

	/**
	 * Collects the finished escort's reward. It sends the computed amounts to the server, then
	 * applies those same amounts locally only when the server returns code 0.
	 */
	SingleClickListener shouquListener = new SingleClickListener() {

		@Override
		public void onClick(InputEvent event, float x, float y) {
			int count = escortTimer.getCount();
			int mcoin = Datas.yayunAward[escortTimer.getPinzhi()][0];
			int reputation = Datas.yayunAward[escortTimer.getPinzhi()][1];
			// count is the number of interceptions still allowed, so each interception already
			// suffered costs 10 percent, e.g. base 1000 with count 1 gives 1000 - 1000 * 0.1 * 1 =
			// 900.
			mcoin = (int) (mcoin - mcoin * 0.1 * (2 - count));
			reputation = (int) (reputation - reputation * 0.1 * (2 - count));
			JSONObject object = new JSONObject();
			try {
				object.put("money", mcoin);
				object.put("reputation", reputation);
				object.put("id", escortTimer.getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Director.getIntance().post("escortRaword", object, new NetDataCallbackAdapter<JSONObject>() {
				@Override
				public void callbackSuccess(JSONObject data) {
					try {
						if (data.getInt("code") == 0) {
							// The server returns the user's next, empty timer. It is registered
							// under "escortimer" so the home scene and this scene both track it.
							EscortTimer escortTimer = Tools.getObjectByMap(data.getJSONObject("empty"), EscortTimer.class);
							escortTimer.initialize();
							Director.getIntance().timepieceAdapters.put("escortimer", escortTimer);
							HomeScene.setEscortTimer();
							EscortScence.this.escortTimer = escortTimer;
							setMyTable();
							Tools.setEffect(2, false);
							// Adds the amounts that were sent in the request, read back from the
							// request object.
							Singleton.getIntance().getUserData().update("mcoin", Singleton.getIntance().getUserData().getMcoin() + object.getInt("money"));
							Singleton.getIntance().getUserData()
									.update("reputation", Singleton.getIntance().getUserData().getReputation() + object.getInt("reputation"));
						} else {
							// A nonzero code shows the server's info text and leaves the state
							// unchanged.
							Toast.makeText(Director.getIntance().coverStage, data.getString("info")).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	@Override
	public Drawable setTitle() {
		return ResFactory.getRes().getDrawable("15");
	}

	@Override
	public void loadData() {
		// An empty result shows the placeholder title image; otherwise each entry becomes a row
		// through setBox.
		Director.getIntance().post("getmaterials", 0, new NetDataCallbackAdapter<JSONArray>() {
			@Override
			public void callbackSuccess(JSONArray array) {
				try {
					if (array.length() == 0) {
						titleImage.setVisible(true);
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						setBox(object);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void act(float delta) {
		// Ticks every listed escort timer before the stage acts, so label and bar updates land in
		// the same frame.
		synchronized (timerListeners) {
			for (TimerListener listener : timerListeners) {
				listener.tick(delta);
			}
		}
		super.act(delta);
	}

	@Override
	public void update(Info info, Object val) {
		switch (info) {
		case UPDATE_COUNT:
			countLabel.setText("今日还可押运次数:" + Singleton.getIntance().getUserData().getCount());
			break;
		case UPDATE_ROBCOUNT:
			robcountLabel.setText("剩余拦截次数:" + Singleton.getIntance().getUserData().getRobcount());
			break;
		default:
			break;
		}
	}

	@Request("reflashRaword")
	public void reflashRaword(@SrcParam int id) {
		if (maps.containsKey(id)) {
			upGroup.remove(maps.remove(id));
		}
	}

	@Request("reflashmaterial")
	public void reflashmaterial(@SrcParam JSONObject object) {
		if (maps.size() < 12) {
			if (titleImage.isVisible()) {
				titleImage.setVisible(false);
			}
			setBox(object);
		}
	}

	/**
	 * Turns one server entry into a row with avatar, name, quality, countdown, interception tally
	 * and an intercept button. It also starts that entry's timer ticking through act.
	 */
	public void setBox(JSONObject object) {

		try {
			long lastTime = System.currentTimeMillis();
			long cha = lastTime - startTime;

			// Display fields are removed before the rest of the object is mapped onto an
			// EscortTimer.
			String nickname = object.remove("nickname").toString();
			String headimage = "" + object.remove("headimage");

			final EscortTimer escortTimer = Tools.getObjectByMap(object, EscortTimer.class);

			// Shortens the server's time by the milliseconds elapsed since the scene was created,
			// e.g. 2000 ms after opening, a 60000 ms value becomes 58000.
			escortTimer.setTime(escortTimer.getTime() - cha);
			escortTimer.initialize();

			synchronized (timerListeners) {
				timerListeners.add(escortTimer);
			}

			final Table table = new Table(ResFactory.getRes().getDrawable("107"));
			table.setSize(880, 110);
			table.setName(escortTimer.getId() + "");

			// Keyed by user id, so a second entry for the same user replaces the map entry while
			// both rows stay in the grid.
			maps.put(escortTimer.getUser_id(), table);
			upGroup.add(table);

			GoodsBigBox box = new GoodsBigBox(-1);
			Image head = new Image(ResFactory.getRes().getDrawable(headimage));
			head.setSize(box.getWidth() - 20, box.getHeight() - 20);
			box.add(head);

			table.add(box).padRight(10);

			Label name = new Label(nickname, ResFactory.getRes().getSkin());
			name.setWidth(70);
			// centered
			name.setAlignment(Align.center);
			table.add(name).padRight(10);

			Image yayunImage = new Image(ResFactory.getRes().getDrawable("149"));
			table.add(yayunImage).padRight(10);

			Label stone = new Label(stones[escortTimer.getPinzhi()], ResFactory.getRes().getSkin());
			table.add(stone).padRight(10);

			Table progressTable = new Table();
			Progress jindu = new Progress(ResFactory.getRes().getSkin(), "yayun");
			jindu.setPercent((1 - escortTimer.getTotaltime() * 1.0f / (5 * 60 * 1000)) * 100);
			// Shows interceptions used out of 2, e.g. count 2 gives 0/2.
			final Label robcountLabel = new Label("该玩家被拦击" + (2 - object.getInt("count")) + "/2次", ResFactory.getRes().getSkin());
			Label time = new Label(Tools.getTime(escortTimer.getTotaltime()), ResFactory.getRes().getSkin());

			progressTable.add(time).center().getTable().row().padTop(5);
			progressTable.add(jindu).row();
			progressTable.add(robcountLabel).center().padBottom(5);
			progressTable.pack();

			table.add(progressTable).padRight(20);

			TextButton lanjie = Tools.createTextButton("拦截", ResFactory.getRes().getSkin(), "red");

			// Blocks the attempt when the target has no interceptions left or the user has used up
			// today's; otherwise it requests 10 percent of the target's base award.
			lanjie.addListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					try {
						if (object.getInt("count") <= 0) {
							Toast.makeText(Director.getIntance().coverStage, "该玩家已经被拦截过多次，无法继续拦截").show();
						} else {
							if (Singleton.getIntance().getUserData().getRobcount() <= 0) {
								Toast.makeText(Director.getIntance().coverStage, "您今日的拦截次数已经用完").show();
								return;
							}

							JSONObject data = new JSONObject();
							// Truncated to int, e.g. a base of 1005 gives 100.
							int money = (int) (Datas.yayunAward[object.getInt("pinzhi")][0] * 0.1);
							int reputation = (int) (Datas.yayunAward[object.getInt("pinzhi")][1] * 0.1);

							data.put("id", object.getInt("id"));// 对方id
							data.put("money", money);
							data.put("reputation", reputation);
							Director.getIntance().post("robEscort", data, new NetDataCallbackAdapter<Boolean>() {
								@Override
								public void callbackSuccess(Boolean data) {
									if (data) {
										Toast.makeText(Director.getIntance().coverStage, "拦截成功").show();
										try {
											// The target's remaining count is tracked only in this
											// row's JSON object, which later clicks read back.
											object.put("count", object.getInt("count") - 1);
											robcountLabel.setText("该玩家被拦击" + (2 - object.getInt("count")) + "/2次");
											// Spends one of the user's interceptions and credits
											// the requested money and reputation.
											Singleton.getIntance().getUserData().update("robcount", Singleton.getIntance().getUserData().getRobcount() - 1);
											Singleton.getIntance().getUserData().update("mcoin", Singleton.getIntance().getUserData().getMcoin() + money);
											Singleton.getIntance().getUserData()
													.update("reputation", Singleton.getIntance().getUserData().getReputation() + reputation);
											robcountLabel.setText("该玩家被拦击" + (2 - object.getInt("count")) + "/2次");
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			table.add(lanjie);
			Infos infos = new Infos(time, jindu);
			escortTimer.addNoticeListenerItem(infos);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Called by EscortDialog once a new escort has been started.
	 */
	public interface IreflashEscort {
		public void reflash(JSONObject object, EscortTimer escortTimer);
	}

	/**
	 * Links one escort timer to the label and progress bar that display it; only the escort
	 * callbacks do anything.
	 */
	public class Infos implements NoticeListener {

		public Label time;
		public Progress jindu;

		public Infos(Label time, Progress jindu) {
			this.time = time;
			this.jindu = jindu;
		}

		@Override
		public void updataEscort(long onlinetime) {
			time.setText(Tools.getTime(onlinetime));
			// Uses the same 5-minute scale as the initial percent, animating to the new value
			// instead of jumping.
			jindu.processTo((1 - onlinetime * 1.0f / (5 * 60 * 1000)) * 100);
		}

		@Override
		public void deleteEscort(EscortTimer escortTimer) {
			// Only the user's own finished escort redraws the bottom bar, switching it to the
			// collect state; other players' rows are left alone.
			if (escortTimer.getUser_id() == Singleton.getIntance().getUserData().getId()) {
				setMyTable();
				Tools.setEffect(2, true);
			}

		}

		@Override
		public void addSolution(long onlinetime) {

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
}
