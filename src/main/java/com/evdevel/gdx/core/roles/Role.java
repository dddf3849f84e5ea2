/*
 * Animated fighter actor driven by a RoleStated value. Each act call faces the role toward its
 * target, found through World by the mubiao id, or else along its walk vector. It then plays the
 * animation named by direction prefix and state, mirrors it, and moves the role while in WALK.
 * walkTo sets a direction and distance, walk spends it in fixed steps and then runs the stored
 * runnable, which autoWalk uses to take the next path node. FIGHT animations call attack near
 * their end, and onWound applies getShanghai damage, shield, lifesteal and death.
 */
package com.evdevel.gdx.core.roles;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.bullets.Bullet;
import com.evdevel.gdx.core.drawables.HPSprite;
import com.evdevel.gdx.core.editors.Animations;
import com.evdevel.gdx.core.editors.SkeletonAction;
import com.evdevel.gdx.core.interfaces.Orderable;
import com.evdevel.gdx.core.layers.Backgroud;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.paths.Node;
import com.evdevel.gdx.core.paths.Point;
import com.evdevel.gdx.core.scenes.FightScene;

import java.util.List;
import java.util.Random;

public class Role extends SkeletonAction implements Animations.AnimationListener, Orderable {
	// 角色状态
	public enum RoleStated {
		/**
		 * playAction names an animation as the direction prefix, a hyphen and this value, so
		 * NORMAL facing down plays "zheng-daiji".
		 */
		PLAYER_FIGHT_NORMAL("gongji"), // 玩家战斗状态-正常
		PLAYER_NOFIGHT_NORMAL("daiji"), // 玩家非战斗状态-正常
		PLAYER_DEAD("siwang"), // 玩家死亡状态
		PLAYER_WOUND("shoushang"), // 玩家受伤状态
		PLAYER_FIGHT_WALK("zoulu,kaiqiang"), // 玩家战斗状态-行走
		PLAYER_NOFIGHT_WALK("zoulu,bukaiqiang"), // 玩家非战斗状态-行走

		NORMAL("daiji"), // 怪物待机状态
		WALK("xingzou"), // 怪物行走状态
		DEAD("siwang"), // 怪物死亡状态
		FIGHT("gongji"), // 怪物攻击态
		WOUND("shoushang"),// 怪物受伤
		CHONG_ZHUANG("chongzhuang"),// 怪物冲撞
		BENTI("benti"),// 怪物奔体
		OPEN("open");// 怪物出场动画
		private String value;

		private RoleStated(String value) {
			this.value = value;
		}

		public static String getValues(RoleStated type) {
			return type.value;
		}

	};

	public final static int PLAYER = 0; // 玩家阵营

	public final static int ENEMY = 1; // 敌人阵营

	/**
	 * Must be set before walkTo, autoWalk, onWound, hit or the end of a DEAD animation, since
	 * these use it without a null check.
	 */
	public World world; // 场景

	public Integer id; // 角色ID

	public String rolename; // 名字

	/**
	 * Id of the role to face; act and walkTo look it up through World each time, and onWound
	 * clears the attacker's copy when this role dies.
	 */
	public Integer mubiao; // 目标

	public float times;// 被复活次数

	public float scope = 500; // 联系范围

	public float view = 500; // 视野范围

	public boolean death = false;// 是否死亡

	public RoleStated stated = RoleStated.NORMAL; // 状态

	/**
	 * Distance left on the current walk leg; walk subtracts stepLength per call and treats zero or
	 * less as arrival.
	 */
	protected float walkdis = 0; // 行走距离余量

	protected float walkspeed = 1; // 行走速度参数

	public Vector2 walkvector2 = new Vector2(0, -1); // 行走方向

	public char dir = 0x2193; // 方向

	protected Random random = new Random();

	public int camp; // 阵营

	public float stepLength = 6; // 步长

	protected boolean flow = false; // 跟随主角

	protected int state = 0; // 行走状态

	protected long fightdelay = 500; // 站立时间

	protected long lastfight = 0; // 最后一次攻击时间

	public List<Node> searchPath; // 自动寻路数据

	/**
	 * Run by walk when a leg ends; afterwards it is cleared unless path nodes remain.
	 */
	public Runnable runnable; // 停止时执行

	/**
	 * pofangli, baojili and gongjili feed getShanghai on the attacker side, while fangyuli and
	 * fangbaoli are read from the defender.
	 */
	public float pofangli; // 破防力

	public float baojili; // 暴击力

	public float gongjili; // 攻击力

	public float fangyuli; // 防御力

	public float xixue; // 吸血

	public float fangbaoli; // 防暴力

	public float xishou; // 吸收伤害

	public HPSprite hpbar; // 血条

	protected Runnable soundRunnable; // 音效

	public boolean jingying;// 是否精英

	/**
	 * While true, act returns at once, so neither movement nor the animation advances.
	 */
	public boolean bingdong;// 结冰

	public float hp = 1000;

	public float maxhp = 1000;

	String pos = "zheng";

	/**
	 * Registers itself as the animation listener so onUpdate and onEnd reach this class, then
	 * starts NORMAL facing down; field initialisers have already run once super returns.
	 */
	public Role(Animations animations) {
		super(animations);
		setListener(this);
		playAction(stated);
	}

	public void initData() {

	}

	public void initData2() {

	}

	public void setAsCamp(int camp) {
		this.camp = camp;
	}

	public void initSkill() {

	}

	/**
	 * Starts the animation only when its name differs from the current one, so act can call this
	 * every frame without restarting it; stated changes only in that case, and nothing happens
	 * once death is true.
	 */
	public void playAction(RoleStated stated) {
		if (death)
			return;
		String pos = getPos(dir);
		String actionName = pos + "-" + RoleStated.getValues(stated);
		if (getActionName() == null || !getActionName().equals(actionName)) {
			this.stated = stated;
			super.play(actionName);
		}

	}

	/**
	 * Left and right arrows share "youce", and each diagonal pair shares one prefix; flipByDir
	 * then mirrors the right-facing ones. A dir outside the eight arrows keeps the previous
	 * prefix.
	 */
	public String getPos(char dir) {

		switch (dir) {
		case 0x2190:
			pos = "youce";
			break;
		case 0x2193: // 下
			pos = "zheng";
			break;
		case 0x2191:
			pos = "bei";
			break;
		case 0x2198:
			pos = "youqian";
			break;
		case 0x2196:
			pos = "youhou";
			break;
		case 0x2197:
			pos = "youhou";
			break;
		case 0x2192:
			pos = "youce";
			break;
		case 0x2199:
			pos = "youqian";
			break;
		}

		return pos;
	}

	public long getDelay() {
		return random.nextInt(1000) + fightdelay;
	}

	public void normal() {

	}

	public void act(float delta) {
		if (bingdong)
			return;
		float angle = walkvector2.angle();
		if (world != null) {
			Role des = world.findRole(mubiao);
			if (des != null) {// 怪物追逐
				Vector2 vector2 = new Vector2(des.getX() - getX(), des.getY() - getY());
				angle = vector2.angle();
			}
		}
		setDirByAngle(angle);
		playAction(stated);
		flipByDir(dir);

		switch (stated) {
		case WALK:
			walk(delta);

			break;

		default:
			break;
		}
		super.act(delta);
	}

	public void flipByDir(char dir) {
		switch (dir) {
		case 0x2192:
		case 0x2197:
		case 0x2198:
			setScaleX(-Math.abs(getScaleX()));
			break;
		default:
			setScaleX(Math.abs(getScaleX()));
			break;
		}
	}

	/**
	 * 根据角度判断人物朝向 dir可能的值有： → ↗ ↑ ↖ ← ↙ ↓ ↘
	 * 
	 * @param angle
	 */
	public void setDirByAngle(float angle) {
		// Vector2.angle() gives degrees in [0, 360); each 45° sector centred on an axis or
		// diagonal maps to its arrow, e.g. 30° gives ↗ and 270° gives ↓.
		if ((angle < 22.5f && angle >= 0) || (angle > 337.5f && angle < 360)) {
			dir = 0x2192;
		} else if (angle >= 22.5f && angle <= 67.5f) {
			dir = 0x2197;
		} else if (angle > 67.5f && angle < 112.5f) {
			dir = 0x2191;
		} else if (angle >= 112.5f && angle <= 157.5f) {
			dir = 0x2196;
		} else if (angle > 157.5f && angle < 202.5f) {
			dir = 0x2190;
		} else if (angle >= 202.5f && angle <= 247.5f) {
			dir = 0x2199;
		} else if (angle > 247.5f && angle < 292.5f) {
			dir = 0x2193;
		} else if (angle >= 292.5f && angle <= 337.5f) {
			dir = 0x2198;
		}
	}

	@Override
	public void onUpdate(String actionName, int frameIndex, int framSize) {
		switch (stated) {
		case FIGHT:

			// Attack fires once per FIGHT loop, at the second-to-last frame index, e.g. 8 when
			// framSize is 10.
			if (frameIndex == framSize - 2) {
				attack();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onEnd(String actionName) {
		switch (stated) {
		case NORMAL:
			normal();
			break;
		case DEAD:
			world.removeDeadRole(this);
			break;
		case FIGHT:
			playAction(RoleStated.NORMAL);
			break;

		default:
			break;
		}
		return false;
	}

	public void attack() {

	}

	protected void walk(float delta) {

		// With no path left the role switches to NORMAL before runnable runs, so a runnable that
		// calls walkTo puts it back in WALK.
		if (walkdis <= 0) {
			walkdis = 0;
			state = 0;
			if (searchPath == null || searchPath.size() == 0) {
				playAction(RoleStated.NORMAL);
				normal();
			}
			if (soundRunnable != null) {
				soundRunnable.run();
			}
			if (runnable != null) {
				runnable.run();
				// When autoWalk has just taken the last node, this also drops the runnable it set
				// for that final leg, so arrival there simply stops.
				if (searchPath == null || searchPath.size() == 0) {
					runnable = null;
					searchPath = null;
				}
			}
		} else {
			// Example: walkdis 10 with stepLength 6 moves 6, then 4, and the next call takes the
			// arrival branch at -2.
			if (walkdis <= stepLength) {
				setX(getX() + walkdis * walkvector2.x);
				setY(getY() + walkdis * walkvector2.y);
			} else {
				setX(getX() + stepLength * walkvector2.x);
				setY(getY() + stepLength * walkvector2.y);
			}
			walkdis -= stepLength;
		}

	}

	public void setSearchPath(List<Node> searchPath) {
		this.searchPath = searchPath;
	}

	/**
	 * Heads to the centre of the next node's converted cell, point × 32 + 16, so (3, 5) gives
	 * (112, 176); speed 0 leaves walkspeed as it is, and the runnable calls autoWalk again on
	 * arrival.
	 */
	public void autoWalk() {
		if (searchPath != null && searchPath.size() != 0) {
			Node node = searchPath.remove(0);
			Point point = world.getBackgroud().conversionCoordinates(node.x, node.y);
			Runnable run = new Runnable() {

				@Override
				public void run() {
					autoWalk();
				}
			};
			walkTo(point.x * 32 + 16, point.y * 32 + 16, 0,run);
		}
	}

	public void walkTo(float x, float y,float speed, Runnable runnable) {
		if (speed > 0)
			walkspeed = speed;
		// The offset is taken before normalising so walkdis gets the full distance; a zero offset
		// gives walkdis 0 and arrival on the next act.
		walkvector2.x = x - getX();
		walkvector2.y = y - getY();
		walkdis = walkvector2.len();
		walkvector2.nor();

		if (walkvector2 != null) {

			Role des = world.findRole(mubiao);
			float angle;
			if (des == null) {
				angle = walkvector2.angle();
			} else {
				Vector2 vector2 = new Vector2(des.getX() - getX(), des.getY() - getY());
				vector2.nor();
				angle = vector2.angle();
			}

			setDirByAngle(angle);
		}
		playAction(RoleStated.WALK);
		this.runnable = runnable;
	}

	public float targetDis(Role role) {

		return targetDis(role.getX(), role.getY());
	}

	public float targetDis(float x, float y) {
		Vector2 vector2 = new Vector2(x - getX(), y - getY());

		return vector2.len();
	}

	public Rectangle getCollisionRect() {
	
		return new Rectangle(getX() - 20, getY()+130, 40, 120);
	}

	public interface World {

		public final static int NORMAL_BULLET = 1; // 直线子弹

		public final static int NORMAL_EXPLODE = 2; // 普通爆炸

		public final static int SPIDER_BULLET = 3; // 三尖镖

		public final static int BULLET_EXPLODE = 4; // 弹爆

		public Role findRole(Integer id); // 查找角色

		public void removeDeadRole(Role role); // 删除死亡角色

		public void removeRole(Role role); // 删除生成角色

		public Backgroud getBackgroud(); // 获取图层

		public void dropBlood(Role role, String value); // 伤害及加血

		public void bornth(Role role); // 复活

		public void showSkinIcon(LinearGroup soluList); // 显示皮肤

		public List<Role> findRoles(int camp); // 查找阵营

		public Role checkoutBullet(Bullet bullet);

		public <T> T getPools(Class<T> clz);

		public String getSceneName();

		public int getGameStated();

	}

	/**
	 * Instantiates a class of this package by simple name through its no-arg constructor; any
	 * failure, including a class that is not a Role, is printed and returns null.
	 */
	public static Role create(String code) {
		Role role = null;
		try {
			Class<?> cls = Class.forName("com.evdevel.gdx.core.roles." + code);
			role = (Role) cls.newInstance();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return role;
	}

	@Override
	public float getOrderY() {

		return getY();
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMubiao(Integer mubiao) {
		this.mubiao = mubiao;
	}

	public Integer getMubiao() {
		return mubiao;
	}

	public int getCamp() {
		return camp;
	}

	/**
	 * 受到伤害
	 * 
	 * @param des
	 */
	public void onWound(Role des) {
		onWound(des.getShanghai(this), des);
	}

	/**
	 * Ignored once the game state equals FightScene.OVER. Example: xishou 30 against damage 50
	 * leaves xishou -20 and 20 damage, while xishou 80 leaves 30 and 0, shown as "吸收". The popup
	 * shows the full damage, but hp loses only the remainder, capped at the current hp.
	 */
	public void onWound(float shanghai, Role des) {
		if(world.getGameStated()==FightScene.OVER)return;			
		float shengyushanghai = shanghai;
		if (xishou > 0) {
			xishou = xishou - shanghai;
			shengyushanghai = Math.abs(Math.min(xishou, 0));
			if (xishou <= 0) {// 护盾消失了
				if (world.getBackgroud().findActor("hudun") != null) {
					world.getBackgroud().findActor("hudun").remove();
				}

			}
		}

		if (shengyushanghai == 0)// 表明未受伤害
		{
			world.dropBlood(this, "吸收");
		} else {

			world.dropBlood(this, "-" + (int) Math.ceil(shanghai));// 受伤
			float ds = Math.min(shengyushanghai, hp);
			hp -= ds;

			// Lifesteal is xixue times the hp actually lost, capped at the attacker's missing hp,
			// and skipped for a dead attacker.
			if (!des.death)
				des.hp += Math.min(des.xixue * ds, des.maxhp - des.hp);// 吸血

			System.out.println(rolename + " sh " + shanghai);

			if (hp <= 0) {// 死亡
				hp = 0;
				des.mubiao = null;
				world.removeRole(this);
				if (world.getBackgroud().findActor("hudun") != null) {
					world.getBackgroud().findActor("hudun").remove();
				}
				if (world.getBackgroud().findActor("shixue") != null) {
					world.getBackgroud().findActor("shixue").remove();
				}
				if (world.getBackgroud().findActor("bingdun" + getId()) != null) {
					bingdong = false;
					world.getBackgroud().findActor("bingdun" + getId()).remove();
				}
				// death is set after this call, since playAction does nothing once death is true.
				playAction(RoleStated.DEAD);
				death = true;
			}
		}
	}

	/**
	 * Shifts screen-centred input by the camera offset: a camera at (1000, 600) with Director
	 * reporting 800 × 480 adds 600 to x and 360 to y.
	 */
	public Actor hit(float x, float y, boolean touchable) {
		y = y + (world.getBackgroud().camera.position.y - Director.getIntance().getHeight() / 2);
		x = x + (world.getBackgroud().camera.position.x - Director.getIntance().getWidth() / 2);
		return super.hit(x, y, touchable);
	}

	public float getShanghai(Role des) {

		// Example: gongjili 100, pofangli 50 and defender fangyuli 50 give 100²/(100 + 2500/100) =
		// 80; results below 1 become 1.
		float res = gongjili * gongjili / (gongjili + des.fangyuli * des.fangyuli / (pofangli + des.fangyuli));

		if (res < 1) {
			res = 1;
		}
		// Crit chance: baojili 20 against fangbaoli 80 gives 0.2, so nextInt(100) < 20 hits 20% of
		// the time and 80 becomes 200; both zero gives NaN and no crit.
		float balv = baojili / (baojili + des.fangbaoli);
		if (balv < 0)
			balv = 0;
		if (random.nextInt(100) < 100 * balv) {
			res *= 2.5f;
		}
		return res;
	}

}
