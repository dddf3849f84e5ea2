/*
 * A libGDX fight screen. create builds a vertically scrolling map layer, a head-up display, a menu
 * button and two edge arrows, then spawns the player from the map's first property group and
 * enemies wave by wave from the groups after it. act runs an integer state machine (READY, FIGHT,
 * OVER, MOVES, LOOK, MOVEE) that pans the camera, and the map layer's hit override accepts touches
 * only in FIGHT. Roles register through bornth into a synchronized id map that the lookup and
 * bullet-collision methods read. removeDeadRole drives the outcome: the player's death loses, and
 * the last enemy of a wave loads the next wave or wins.
 */
package com.evdevel.gdx.core.scenes;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Scene;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.bullets.Bullet;
import com.evdevel.gdx.core.bullets.BulletExplodePool;
import com.evdevel.gdx.core.bullets.Explode;
import com.evdevel.gdx.core.bullets.NormalBulletPool;
import com.evdevel.gdx.core.bullets.NormalExplodePool;
import com.evdevel.gdx.core.bullets.PoisonousBulletPool;
import com.evdevel.gdx.core.bullets.PoisonousExplodePool;
import com.evdevel.gdx.core.bullets.SpiderBulletPool;
import com.evdevel.gdx.core.dialogs.FightMenuDialog;
import com.evdevel.gdx.core.dialogs.FightOverDialog;
import com.evdevel.gdx.core.dialogs.FightWinDialog;
import com.evdevel.gdx.core.drawables.DropBlood;
import com.evdevel.gdx.core.drawables.HPSprite;
import com.evdevel.gdx.core.drawables.PlayerFight;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layers.FightBackgroud;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.paths.AStar;
import com.evdevel.gdx.core.paths.Point;
import com.evdevel.gdx.core.roles.Role;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.gdx.core.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementing Role.World lets each role call back here to look up other roles, fetch bullet
 * pools, show damage and remove itself.
 */
public class FightScene extends Scene implements Role.World {

	public Role role;

	/**
	 * Keys are ids handed out in order from roleid; every read and write synchronizes on this map.
	 */
	public Map<Integer, Role> rolesMap = new HashMap<Integer, Role>();
	/**
	 * When type is 1 or 2, no click listeners go on enemies or the map, so the player cannot steer
	 * by touch; type 2 also reports a loss to the server.
	 */
	private int type;

	/**
	 * Next id to hand out; bornth increments it, and ids are not reused after a role is removed.
	 */
	protected Integer roleid = 0;

	public FightBackgroud fightBackgroud;
	public NormalBulletPool normalBulletPool;
	public BulletExplodePool bulletExplodePool;
	public NormalExplodePool normalExplodePool;
	public SpiderBulletPool spiderBulletPool;
	public PoisonousExplodePool poisonousExplodePool;
	public PoisonousBulletPool poisonousBulletPool;

	public FightScene() {
		super();
	}

	public FightScene(int type) {
		super();
		this.type = type;
	}

	/**
	 * Consumes the first property group and spawns the player at its first entry's x and y. It
	 * must run after create has set mapPropertiesGroup and before loadEnemy, because remove(0)
	 * shifts the remaining groups into the wave positions.
	 */
	public void loadPlayer() {
		role = Role.create(Tools.initcap(Singleton.getIntance().getUserData().getRoleAssets().replace("role/", ""), Tools.UPPERCASE));
		MapProperties p = mapPropertiesGroup.remove(0).get(0);

		role.initData();

		role.setPosition(Float.valueOf(p.get("x").toString()), Float.valueOf(p.get("y").toString()));
		bornth(role);

		// The camera is placed only after the role has its position.
		setCameraDefaultPostition();
	}

	/**
	 * Counts camp-1 roles born by bornth and not yet removed by removeDeadRole; reaching zero
	 * loads the next wave.
	 */
	public int enemyCount = 0;

	/**
	 * Each call spawns one group as a wave; once no groups remain, the state becomes OVER and the
	 * win dialog shows.
	 */
	public void loadEnemy() {
		if (mapPropertiesGroup.size() == 0) {// 怪物全部出现
			gameStated = OVER;
			win();
		} else {// 怪物还没出现完
			List<MapProperties> mapProperties = mapPropertiesGroup.remove(0);
			for (MapProperties p : mapProperties) {
				String name = Tools.initcap(p.get("name").toString(), Tools.UPPERCASE);
				// A "Role2" entry spawns a copy of the friend's role class, set to camp 1 and
				// initialised with initData2.
				if (name.equals("Role2")) {
					tempRole = Role.create(Tools.initcap(Tools.friendUserData.getRoleAssets().replace("role/", ""), Tools.UPPERCASE));
					tempRole.setAsCamp(1);
					tempRole.initData2();
				} else {
					tempRole = Role.create(name);
					tempRole.initData();
				}
				// Boss002 ignores the map coordinates and is placed at a fixed x, 530 below the
				// top of the map.
				if (name.equals("Boss002")) {
					tempRole.setPosition(461.5f, fightBackgroud.getHeight() - 530);
				} else {
					tempRole.setPosition(Float.valueOf(p.get("x").toString()), Float.valueOf(p.get("y").toString()));
				}

				if (type != 1 && type != 2) {
					tempRole.addListener(enemyListener);
				}

				bornth(tempRole);
			}
		}
	}

	/**
	 * Scratch reference reused for each role spawned in loadEnemy.
	 */
	Role tempRole = null;
	/**
	 * Tapping a living enemy makes it the player's target and clears isMove, so the map's next
	 * touchUp resets the flag instead of starting a walk.
	 */
	ClickListener enemyListener = new ClickListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			isMove = false;
			Role des = (Role) event.getListenerActor();
			if(!des.death){
				Integer mubiao = des.getId();
				role.setMubiao(mubiao);
				return super.touchDown(event, x, y, pointer, button);
			}
			return false;
		}
	};
	/**
	 * One-shot flag: while false, the map's next touchUp only sets it back to true.
	 */
	boolean isMove = true;

	/**
	 * Index 0 holds the player spawn, and each later group is one enemy wave; groups are consumed
	 * from the front.
	 */
	public List<List<MapProperties>> mapPropertiesGroup;

	/**
	 * Keeps the camera 100 above the player, clamped to half the screen height at the bottom and
	 * to map height minus half the screen at the top. With a screen of 800 and a map of 2000: role
	 * y 200 gives 400, role y 1000 gives 1100, role y 1600 gives 1600.
	 */
	public void setCameraDefaultPostition() {// 调整到默认的位置
		if (role.getY() >= Director.getIntance().getHeight() * 0.5f - 100
				&& role.getY() <= fightBackgroud.getHeight() - Director.getIntance().getHeight() / 2 - 100) {
			fightBackgroud.camera.position.y = role.getY() + 100;// 摄像机跟随主角
		} else if (role.getY() < Director.getIntance().getHeight() * 0.5f - 100) {
			fightBackgroud.camera.position.y = Director.getIntance().getHeight() * 0.5f;
		} else if (role.getY() > fightBackgroud.getHeight() - Director.getIntance().getHeight() / 2 - 100) {
			fightBackgroud.camera.position.y = fightBackgroud.getHeight() - Director.getIntance().getHeight() / 2;
		}
	}

	@Override
	public void act(float delta) {

		// While paused, the state machine and arrow flags freeze, but super.act still runs.
		if (!Singleton.getIntance().isPause()) {
			switch (gameStated) {
			case READY:
				readytime += delta;
				// READY lasts until more than 2 seconds of delta have accumulated.
				if (readytime > 2) {
					gameStated = FIGHT;
					readytime = 0;
				}
				break;
			case OVER:

				break;
			case FIGHT:

				break;
			case MOVES:// 向上走
				// The camera pans up at 600 units per second, and the step is capped so it stops
				// exactly at the top edge, then switches to LOOK.
				float disy = Math.min(600 * delta, fightBackgroud.getHeight() - Director.getIntance().getHeight() / 2 - fightBackgroud.camera.position.y);
				fightBackgroud.camera.position.y += disy;
				if (disy == 0)
					gameStated = LOOK;
				break;
			case LOOK:

				break;
			case MOVEE:// 向下走
				// Pans back down toward the position setCameraDefaultPostition would pick, then
				// returns to FIGHT. If the role lies outside both ranges, d stays 0 and the state
				// switches at once.
				float d = 0;
				if (role.getY() >= Director.getIntance().getHeight() * 0.5f - 100
						&& role.getY() - 100 <= fightBackgroud.getHeight() - Director.getIntance().getHeight() / 2 - 100) {
					d = Math.min(600 * delta, fightBackgroud.camera.position.y - role.getY() - 100);
				} else if (role.getY() < Director.getIntance().getHeight() * 0.5f - 100) {
					d = Math.min(600 * delta, fightBackgroud.camera.position.y - Director.getIntance().getHeight() * 0.5f);
				}
				fightBackgroud.camera.position.y -= d;
				if (d == 0)
					gameStated = FIGHT;
				break;
			}

			if (role != null && headUI != null) {
				headUI.blood.processTo(role.hpbar.getPercent());
			}
			// min keeps the signed vertical offset of an enemy from the camera centre. An offset
			// above half the scene height lights the upper arrow, and one at or below minus half
			// lights the lower arrow; with no enemies min stays 0 and both are off.
			List<Role> des = findRoles(1);
			float min = 0;
			for (Role d : des) {
				float th = d.getY() - fightBackgroud.camera.position.y;
				if (min == 0)
					min = th;
				if (min > Math.abs(th)) {
					min = th;
				}
			}
			if ( min > getHeight() /2) {
				shang = true;
				xia = false;
			}else if(min <= -getHeight()/2){
				xia = true;
				shang =false;
			}else{
				xia = false;
				shang =false;
			}
		}
		super.act(delta);
	}

	/**
	 * Read by the draw overrides in loadPrompt.
	 */
	boolean shang, xia;

	/**
	 * Each arrow draws only while its flag is set and pulses its alpha forever; touch is disabled
	 * so it never swallows map taps.
	 */
	public void loadPrompt() {
		Image shangmian = new Image(ResFactory.getRes().getDrawable("wxxia")) {
			public void draw(Batch batch, float parentAlpha) {
				if (shang)
					super.draw(batch, parentAlpha);
			}
		};
		shangmian.setTouchable(Touchable.disabled);
		Image xiamian = new Image(ResFactory.getRes().getDrawable("wxshang")) {
			public void draw(Batch batch, float parentAlpha) {
				if (xia)
					super.draw(batch, parentAlpha);
			}
		};
		xiamian.setTouchable(Touchable.disabled);
		shangmian.setPosition((getWidth() - shangmian.getWidth()) / 2, getHeight() - shangmian.getHeight());
		xiamian.setPosition((getWidth() - xiamian.getWidth()) / 2, 0);
		addActor(shangmian);
		addActor(xiamian);
		shangmian.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(1f, Interpolation.exp10Out), Actions.fadeIn(1f, Interpolation.exp10In))));
		xiamian.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(1f, Interpolation.exp10Out), Actions.fadeIn(1f, Interpolation.exp10In))));
	}

	@Override
	public void create() {
		// The map layer freezes during pause, and its hit returns null outside FIGHT, so no map or
		// role touches register during READY, camera pans or after the game ends.
		fightBackgroud = new FightBackgroud(getWidth(), getHeight(), type) {
			@Override
			public void act(float delta) {
				if (!Singleton.getIntance().isPause())
					super.act(delta);
			}

			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if (gameStated != FIGHT)
					return null;
				else
					return super.hit(x, y, touchable);
			}

		};

		// This must be fetched before loadPlayer and loadEnemy consume it.
		mapPropertiesGroup = fightBackgroud.getMapPropertiesGroup();

		if (type != 1 && type != 2) {
			fightBackgroud.addListener(new ClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if (gameStated == FIGHT) {
						if (!isMove) {
							isMove = true;
						} else {
							if (role.death)
								return;
							// Camera centre minus half the screen is the map y at the bottom of
							// the view: with the camera at 1100 and a screen of 800, a tap at y
							// 100 maps to 800.
							y += fightBackgroud.camera.position.y - Director.getIntance().getHeight() / 2;// 转换为地图坐标
							// Map positions divided by 32 and floored give tile indices, which
							// conversionCoordinates turns into the grid used by searchPath.
							Point start_point = fightBackgroud.conversionCoordinates(MathUtils.floorPositive(role.getX() / 32f),
									MathUtils.floorPositive(role.getY() / 32f));
							Point end_point = fightBackgroud.conversionCoordinates(MathUtils.floorPositive(x / 32f), MathUtils.floorPositive(y / 32f));
							int start_posx = (int) start_point.x;
							int start_posy = (int) start_point.y;
							int end_posx = (int) end_point.x;
							int end_posy = (int) end_point.y;

							// A blocked tile under the tap means no move at all.
							if (!fightBackgroud.collision(end_posx, MathUtils.floorPositive(y / 32f)))//点击的点是障碍点，直接不移动
							{
								AStar astar = fightBackgroud.searchPath(start_posx, start_posy, end_posx, end_posy);//寻找路径
								// With no path found, the role walks straight toward the tap
								// point; otherwise it follows the simplified A* path.
								if (astar == null) {
									role.setSearchPath(null);
									role.walkTo(x, y, 0, null);
								} else {
									role.setSearchPath(fightBackgroud.simplifyPath(astar.path()));
									role.autoWalk();
								}
							}
						}
						// Runs for every FIGHT touchUp, including the one that only resets isMove.
						super.touchUp(event, x, y, pointer, button);
					}
				}
			});
		}

		addActor(fightBackgroud);

		headUI = new PlayerFight();
		headUI.setPosition(0, getHeight() - headUI.getHeight());
		addActor(headUI);

		Label zhanli = new Label("战力：" + Singleton.getIntance().getUserData().getZhanli(), ResFactory.getRes().getSkin(), "zhanli");
		zhanli.setPosition(10, getHeight() - headUI.getHeight() - 30);
		zhanli.setTouchable(Touchable.disabled);
		addActor(zhanli);

		// The player is born first, so it gets id 0 and role is set before any enemy listener can
		// use it.
		loadPlayer();
		loadEnemy();

		TextButton caidan = Tools.createTextButton("菜单", ResFactory.getRes().getSkin(), "yellow");
		caidan.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				FightMenuDialog fightMenuDialog = new FightMenuDialog();
				fightMenuDialog.show();
			}
		});
		caidan.setPosition(getWidth()-caidan.getWidth(), getHeight()-caidan.getHeight());
		addActor(caidan);

		// The prompts are added last, so they draw above the map and the HUD.
		loadPrompt();

	}

	PlayerFight headUI;

	public static final int READY = 1;
	public static final int FIGHT = 2;
	public static final int OVER = 3;
	public static final int MOVES = 4;
	public static final int LOOK = 5;
	public static final int MOVEE = 6;
	/**
	 * Starts in READY, so input is blocked for the first two seconds.
	 */
	public int gameStated = READY;
	float readytime = 0;

	@Override
	public void loadData() {

	}

	@Override
	public FightBackgroud getBackgroud() {
		return fightBackgroud;
	}

	/**
	 * Bullets and explosions join the map layer, so they scroll with the camera.
	 */
	public void addBullet(Bullet bullet) {
		fightBackgroud.addActor(bullet);
	}

	public void addExplode(Explode explode) {
		fightBackgroud.addActor(explode);
	}

	@Override
	public String getSceneName() {
		return "fight";
	}

	@Override
	public Role findRole(Integer id) {
		synchronized (rolesMap) {
			return rolesMap.get(id);
		}
	}

	@Override
	public void bornth(Role role) {
		synchronized (rolesMap) {
			if (role.getCamp() == 1) {
				enemyCount++;
			}

			role.setId(roleid);
			role.setWorld(this);
			role.initSkill();

			rolesMap.put(roleid++, role);

			HPSprite sp =  new HPSprite(role, role.getCamp());
			sp.setScale(0.8f);
			fightBackgroud.addActor(sp);
			fightBackgroud.addActor(role);
		}
	}

	@Override
	public List<Role> findRoles(int camp) {
		List<Role> roles = new ArrayList<Role>();
		synchronized (rolesMap) {
			Iterator<Role> itr = rolesMap.values().iterator();
			while (itr.hasNext()) {
				Role r = itr.next();
				if (r.getCamp() == camp) {
					roles.add(r);
				}
			}
			return roles;
		}
	}

	@Override
	public void showSkinIcon(LinearGroup linearGroup) {
		// The icon group is added to the scene rather than the map, so it stays fixed 30 from the
		// right edge and 10 above the bottom.
		linearGroup.setPosition(getWidth() - linearGroup.getWidth() - 30, 10);
		addActor(linearGroup);
	}

	@Override
	public <T> T getPools(Class<T> clazz) {
		T pool = null;
		if (clazz.equals(BulletExplodePool.class)) {
			if (bulletExplodePool == null) {
				bulletExplodePool = new BulletExplodePool(this);
			}
			pool = (T) bulletExplodePool;
		} else if (clazz.equals(NormalBulletPool.class)) {
			if (normalBulletPool == null) {
				normalBulletPool = new NormalBulletPool();
			}
			pool = (T) normalBulletPool;
		} else if (clazz.equals(NormalExplodePool.class)) {
			if (normalExplodePool == null) {
				normalExplodePool = new NormalExplodePool(this);
			}
			pool = (T) normalExplodePool;
		} else if (clazz.equals(SpiderBulletPool.class)) {
			if (spiderBulletPool == null) {
				spiderBulletPool = new SpiderBulletPool();
			}
			pool = (T) spiderBulletPool;
		} else if (clazz.equals(PoisonousExplodePool.class)) {
			if (poisonousExplodePool == null) {
				poisonousExplodePool = new PoisonousExplodePool(this);
			}
			pool = (T) poisonousExplodePool;
		} else if (clazz.equals(PoisonousBulletPool.class)) {
			if (poisonousBulletPool == null) {
				poisonousBulletPool = new PoisonousBulletPool();
			}
			pool = (T) poisonousBulletPool;
		}
		return pool;
	}

	public void win() {
		// Clearing both flags hides the edge arrows behind the result dialog.
		xia = false;
		shang = false;
		FightWinDialog fightWinDialog = new FightWinDialog(type);
		fightWinDialog.show();
	}

	public void lose() {
		xia = false;
		shang = false;

		//处理失败的数据
		if (type == 2) {
			JSONObject object = new JSONObject();
			try {
				object.put("isSuccess", false);
				object.put("type", type);
				object.put("enemy_id", Tools.enmey_id);
				object.put("enemy_rank", Tools.enmey_rank);

				object.put("mcoin", 0);
				object.put("exp", 0);
				object.put("shengwang", 0);
				object.put("user_rank", Tools.user_rank);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Director.getIntance().post("fightOver", object, new NetDataCallbackAdapter<JSONObject>() {

				@Override
				public void callbackSuccess(JSONObject data) {
					SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
					try {
						JSONObject item = new JSONObject();
						item.put("data", df.format(new Date()));
						item.put("result", false);
						item.put("rank", data.getInt("rank"));
						item.put("name", Tools.enmey_nickname);
						Tools.adapter.addItem(item);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

		FightOverDialog fightOverDialog = new FightOverDialog(false);
		fightOverDialog.show();

	}

	@Override
	public int getGameStated() {
		return gameStated;
	}

	@Override
	public Role checkoutBullet(Bullet bullet) {// 检测子弹和角色的碰撞
		float ax = bullet.getX();
		float ay = bullet.getY() - 50;
		Vector2 v1 = new Vector2(ax, ay);
		List<Role> des = findRoles(bullet.parentRole.camp == 0 ? 1 : 0);// 找到所有敌人
		for (Role r : des) {
			Vector2 v2 = new Vector2(r.getX(), r.getY());
			if (v2.sub(v1).len() < 50) {
				return r;
			}
		}
		return null;
	}

	@Override
	public void dropBlood(Role role, String blood) {
		// The label rises 100 while fading out over one second, then removes itself.
		final DropBlood label = new DropBlood(blood, ResFactory.getRes().getSkin(), "green");
		label.setPosition(role.getX(), role.getY() + 100);
		fightBackgroud.addActor(label);

		label.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(label.getX(), label.getY() + 100, 1.0f, Interpolation.circleOut), Actions.alpha(0, 1.0f)),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						label.remove();
					}
				})));
	}

	@Override
	public void removeRole(Role role) {
		synchronized (rolesMap) {
			rolesMap.remove(role.getId());
		}
	}

	@Override
	public void removeDeadRole(Role role) {
		// The early return once OVER ensures only one result dialog ever shows.
		if (gameStated == OVER)
			return;
		if (role.getCamp() == 0) {
			gameStated = OVER;
			lose();
		} else {
			enemyCount--;
			if (enemyCount == 0) {
				loadEnemy();
			}
		}

		// The HP bar and the role are detached from the stage here, while rolesMap still holds the
		// role.
		role.hpbar.remove();
		role.remove();
	}

}
