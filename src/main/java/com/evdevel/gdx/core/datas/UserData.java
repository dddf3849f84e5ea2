/*
 * Keeps one player's account, currency, progress and combat stats. Each combat getter returns a
 * sum of parts: base values from Datas.upProperty for the current level, equipment and gem values
 * read from equipMap, and a strengthening attack value read from qiangxieMap. setProperty rebuilds
 * one part by its type, and getinitzhanli rebuilds all three and sums the six stats into zhanli.
 * update sets any declared field by reflection and then tells every registered InfoListener.
 * Changing the level refreshes the base stats, and changing the mission id may start a script on
 * Director's scriptStage.
 */
package com.evdevel.gdx.core.datas;

import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.enums.Info;
import com.evdevel.gdx.core.interfaces.InfoListener;
import com.evdevel.gdx.core.utils.Baoshi;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Equip;
import com.evdevel.gdx.core.utils.Goods;
import com.evdevel.gdx.core.utils.Qiangxie;
import com.evdevel.gdx.effects.EffectData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 记录用户的信息
 * 
 */
public class UserData {
	int id;
	String loginname;
	String password;
	String nickname;
	String headimage;
	int mcoin;
	int hcoin;
	/** 人物等级 **/
	int user_lev;

	/** 人物VIP等级 **/
	int VIP_lev;
	/** 人物在线总时长 **/
	long online;
	/** 玩家当前的体力值 **/
	int power;
	/** 任务id **/
	int mission_id;
	/** 任务状态 **/
	int mission_status;
	/** 挑战次数 **/
	int tiaozhan_count;
	/** 玩家经验值 **/
	int exp;
	/** 玩家的声望 **/
	int reputation;

	/** 玩家的魂能 **/
	int hunneng;
	/** 玩家的水晶 **/
	int shuijing;
	/** 玩家购买增加挑战次数的次数 **/
	int count;
	/** 累计充值的M币 **/
	int factcount;
	/** 首冲的总进度 **/
	int progress;
	/** 剩余斗士战报id **/
	int robcount;
	// -------角色默认属性
	/** 血量 **/
	int hp;
	/** 攻击力 **/
	int atk;
	/** 防御力 **/
	int def;
	/** 破裂 **/
	int disrupt;
	/** 暴击 **/
	int crit;
	/** 反暴 **/
	int oppcrit;
	// --------玩家装备属性
	int equipehp;
	/**
	 * Equipment bonuses are overwritten per slot by setEquipShuXing and zeroed at the start of
	 * setProperty(2).
	 */
	int equipeatk;
	int equipedef;

	int equipedisrupt;
	int equipecrit;
	int equipeoppcrit;
	// ----------玩家钻石属性
	int hongbaoshi;
	/**
	 * Gem bonuses add up with +=, so several gems of one kind stack. setProperty(2) zeroes them
	 * before it adds them again.
	 */
	int lanbaoshi;
	int huyanshi;
	int heiyaoshi;
	int qinglvshi;
	int ziluolan;
	// ----------玩家强化属性
	int qiangxieatk;
	/** 当前城市id **/
	int city;
	/** 战力值 **/
	int zhanli;
	/** 武器Card,装备Card,内功Card信息 **/
	private HashMap<String, Goods> equipMap;
	/** 强化的信息 **/
	private HashMap<String, Qiangxie> qiangxieMap;

	/**
	 * Notified in insertion order by update; the same listener added twice is notified twice.
	 */
	List<InfoListener> infoListeners = new ArrayList<InfoListener>();
	/** 记录人物拥有的技能和等级 **/
	HashMap<Integer, EffectData> skills = new HashMap<Integer, EffectData>();

	/**
	 * 设置强化信息
	 * 
	 * @param qiangxie
	 */
	public void setQiangxieAtk(Qiangxie qiangxie) {
		// The product is cast to int, which drops any fraction, e.g. shanghai 100 and xishu 1.5
		// give 150. The value replaces the old one rather than adding to it.
		this.qiangxieatk = (int) (qiangxie.getShanghai() * qiangxie.getXishu());
	}

	/**
	 * 设置装备的属性值
	 * 
	 * @param equip
	 */
	public void setEquipShuXing(Equip equip) {
		// The value is the second comma-separated field, e.g. "x,120" gives 120. A string with no
		// comma throws ArrayIndexOutOfBoundsException. Plain assignment means one item per code
		// counts, and an unknown code changes nothing.
		if (equip.getGoods_code().equals("yifu")) {// 衣服,增加HP
			this.equipehp = Integer.valueOf(equip.getShuXingNameAndShuXingZhi().split(",")[1]);
		} else if (equip.getGoods_code().equals("kuzi")) {// 裤子,增加防御
			this.equipedef = Integer.valueOf(equip.getShuXingNameAndShuXingZhi().split(",")[1]);
		} else if (equip.getGoods_code().equals("xiezi")) {// 鞋子,增加破裂
			this.equipedisrupt = Integer.valueOf(equip.getShuXingNameAndShuXingZhi().split(",")[1]);
		} else if (equip.getGoods_code().equals("toukui")) {// 头盔,增加暴击
			this.equipecrit = Integer.valueOf(equip.getShuXingNameAndShuXingZhi().split(",")[1]);
		} else if (equip.getGoods_code().equals("shoutao")) {// 手套,增加攻击
			this.equipeatk = Integer.valueOf(equip.getShuXingNameAndShuXingZhi().split(",")[1]);
		} else if (equip.getGoods_code().equals("yaodai")) {// 腰带,增加反暴
			this.equipeoppcrit = Integer.valueOf(equip.getShuXingNameAndShuXingZhi().split(",")[1]);
		}
	}

	/**
	 * 设置宝石的属性值
	 * 
	 * @param baoshi
	 */
	public void setBaoshiShuXing(Baoshi baoshi) {
		if (baoshi.getGoods_code().equals("hongbaoshi")) {// 红宝石,增加攻击
			// Unlike the equipment, gem values add to the running total, e.g. two gems of "a,30"
			// and "a,20" give 50.
			this.hongbaoshi += Integer.valueOf(baoshi.getShuXingNameAndShuXingZhi().split(",")[1]);
		} else if (baoshi.getGoods_code().equals("lanbaoshi")) {// 蓝宝石,增加HP
			this.lanbaoshi += Integer.valueOf(baoshi.getShuXingNameAndShuXingZhi().split(",")[1]);
		} else if (baoshi.getGoods_code().equals("huyanshi")) {// 琥珀石,增加暴击
			this.huyanshi += Integer.valueOf(baoshi.getShuXingNameAndShuXingZhi().split(",")[1]);
		} else if (baoshi.getGoods_code().equals("heiyaoshi")) {// 黑耀石,增加反爆
			this.heiyaoshi += Integer.valueOf(baoshi.getShuXingNameAndShuXingZhi().split(",")[1]);
		} else if (baoshi.getGoods_code().equals("qinglvshi")) {// 轻绿石,增加防御
			this.qinglvshi += Integer.valueOf(baoshi.getShuXingNameAndShuXingZhi().split(",")[1]);
		} else if (baoshi.getGoods_code().equals("ziluolan")) {// 紫罗兰,增加破裂
			this.ziluolan += Integer.valueOf(baoshi.getShuXingNameAndShuXingZhi().split(",")[1]);
		}
	}

	public HashMap<String, Qiangxie> getQiangxieMap() {
		return qiangxieMap;
	}

	public void setQiangxieMap(HashMap<String, Qiangxie> qiangxieMap) {
		this.qiangxieMap = qiangxieMap;
	}

	/** 人物技能属性的get,set方法 **/
	public HashMap<Integer, EffectData> getSkills() {
		return skills;
	}

	public void setSkills(HashMap<Integer, EffectData> skills) {
		this.skills = skills;
	}

	/**
	 * 添加更新触发器
	 * 
	 * @param infoListener
	 */
	public void addInfoListener(InfoListener infoListener) {
		// The lock is the listener object, not the list.
		synchronized (infoListener) {
			this.infoListeners.add(infoListener);
		}
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public HashMap<String, Goods> getEquipMap() {
		return equipMap;
	}

	public void setEquipMap(HashMap<String, Goods> equipMap) {
		this.equipMap = equipMap;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public int getMcoin() {
		return mcoin;
	}

	public void setMcoin(int mcoin) {
		this.mcoin = mcoin;
	}

	public int getHcoin() {
		return hcoin;
	}

	public void setHcoin(int hcoin) {
		this.hcoin = hcoin;
	}

	public int getUser_lev() {
		return user_lev;
	}

	public void setUser_lev(int user_lev) {
		// Base stats are rebuilt only on a real change. Setting the same level again does not call
		// setProperty(1).
		if (this.user_lev != user_lev) {
			this.user_lev = user_lev;
			setProperty(1);
		}
	}

	public int getVIP_lev() {
		return VIP_lev;
	}

	public void setVIP_lev(int vIP_lev) {
		VIP_lev = vIP_lev;
	}

	public long getOnline() {
		return online;
	}

	public void setOnline(long online) {
		this.online = online;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getMission_id() {
		return mission_id;
	}

	public void setMission_id(int mission_id) {
		// Only a changed id is stored and acted on. Ids below 70 run the script named "m" + id +
		// ".s", e.g. 12 runs "m12.s"; ids of 70 or more are only stored.
		if (this.mission_id != mission_id) {
			this.mission_id = mission_id;
			if (mission_id < 70)
				Director.getIntance().scriptStage.runScript("m" + mission_id + ".s", true);// 任务对话文件
		}
	}

	public int getMission_status() {
		return mission_status;
	}

	public void setMission_status(int mission_status) {
		this.mission_status = mission_status;
	}

	public int getTiaozhan_count() {
		return tiaozhan_count;
	}

	public void setTiaozhan_count(int tiaozhan_count) {
		this.tiaozhan_count = tiaozhan_count;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getReputation() {
		return reputation;
	}

	public void setReputation(int reputation) {
		this.reputation = reputation;
	}

	public int getHunneng() {
		return hunneng;
	}

	public void setHunneng(int hunneng) {
		this.hunneng = hunneng;
	}

	public int getShuijing() {
		return shuijing;
	}

	public void setShuijing(int shuijing) {
		this.shuijing = shuijing;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getFactcount() {
		return factcount;
	}

	public void setFactcount(int factcount) {
		this.factcount = factcount;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getHp() {
		// Returns base plus equipment plus lanbaoshi, while setHp stores only the base. After
		// setHp(100) with 20 from equipment, getHp returns 120.
		return hp + equipehp + lanbaoshi;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getAtk() {
		// The only stat that also includes the strengthening part, qiangxieatk.
		return atk + equipeatk + hongbaoshi + qiangxieatk;
	}

	public void setAtk(int atk) {
		this.atk = atk;
	}

	public int getDef() {
		return def + equipedef + qinglvshi;
	}

	public void setDef(int def) {
		this.def = def;
	}

	public int getDisrupt() {
		return disrupt + equipedisrupt + ziluolan;
	}

	public void setDisrupt(int disrupt) {
		this.disrupt = disrupt;
	}

	public int getCrit() {
		return crit + equipecrit + huyanshi;
	}

	public void setCrit(int crit) {
		this.crit = crit;
	}

	public int getOppcrit() {
		return oppcrit + equipeoppcrit + heiyaoshi;
	}

	public void setOppcrit(int oppcrit) {
		this.oppcrit = oppcrit;
	}

	public int getRobcount() {
		return robcount;
	}

	public void setRobcount(int robcount) {
		this.robcount = robcount;
	}

	/**
	 * 获取用户各项属性值
	 * 
	 * @param type
	 */
	public void setProperty(int type) {
		switch (type) {
		case 1:// 默认属性增加
			// Overwrites all six base values, so bonuses stored in the separate fields are kept.
			int[] property = Datas.upProperty(user_lev);// 0,hp;1,atk;2,def;3,disrupt;4,crit;5,oppcrit;
			setHp(property[0]);
			setAtk(property[1]);
			setDef(property[2]);
			setDisrupt(property[3]);
			setCrit(property[4]);
			setOppcrit(property[5]);
			break;
		case 2:// 装备属性增加
			// 装备各属性清零
			equipehp = 0;
			equipeatk = 0;
			equipedef = 0;
			equipedisrupt = 0;
			equipecrit = 0;
			equipeoppcrit = 0;
			// 宝石各属性清零
			hongbaoshi = 0;
			lanbaoshi = 0;
			huyanshi = 0;
			heiyaoshi = 0;
			qinglvshi = 0;
			ziluolan = 0;

			// Needs a non-null equipMap whose values are all Equip; any other Goods value throws
			// ClassCastException.
			for (String key : equipMap.keySet()) {
				Equip equip = (Equip) equipMap.get(key);
				setEquipShuXing(equip);
				for (int i = 0; i < equip.getBaoshiArrayList().size(); i++) {
					Baoshi baoshi = (Baoshi) equip.getBaoshiArrayList().get(i);
					setBaoshiShuXing(baoshi);
				}

			}

			break;

		case 3:// 强化属性增加
			// 强化属性清零; only entries with isTake equal to 1 set qiangxieatk again.
			qiangxieatk = 0;
			// setQiangxieAtk assigns rather than adds, so if more than one entry has isTake 1, the
			// one visited last in HashMap order sets the value.
			for (String key : qiangxieMap.keySet()) {
				Qiangxie qiangxie = qiangxieMap.get(key);
				if (qiangxie.getIsTake() == 1)
					setQiangxieAtk(qiangxie);
			}
			break;
		}
	}

	public void update(String key, Object val) {
		System.out.println(key);
		Field field;
		try {
			// Only fields declared on UserData itself are found, and the key must match a field
			// name exactly, e.g. "mcoin".
			field = getClass().getDeclaredField(key);
			field.setAccessible(true);
			// A value of the wrong type throws IllegalArgumentException, which is caught and
			// printed, and then no listener is told.
			field.set(this, val);
			// Info.valueOf throws IllegalArgumentException when no constant matches. That happens
			// after the field is already set and after any earlier listeners were told, and the
			// exception is caught below.
			for (InfoListener l : infoListeners) {
				// The event name is "UPDATE_" plus the key in upper case.
				l.update(Info.valueOf("UPDATE_" + key.toUpperCase()), val);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 战力值
	 */
	public int getinitzhanli() {
		// Each call rebuilds only its own part, and parts 2 and 3 zero theirs first, so calling
		// this again does not count any bonus twice.
		this.setProperty(1);// 默认属性增加
		this.setProperty(2);// 装备属性增加
		this.setProperty(3);// 强化属性增加
		// The six full getters are summed. E.g. atk 50, hp 300, def 40, disrupt 10, crit 5 and
		// oppcrit 5 give 410.
		this.zhanli = this.getAtk() + this.getHp() + this.getDef() + this.getDisrupt() + this.getCrit() + this.getOppcrit();
		System.out.println("战力值" + zhanli);
		return this.zhanli;

	}

	public void setZhanli(int zhanli) {
		this.zhanli = zhanli;
	}

	public int getZhanli() {
		return zhanli;
	}

	public int newzhanli(int old, int newzhanli) {// 算其增长的战斗力，参数是原来的战斗力和新得到的战斗力
		// Applies only the change, e.g. zhanli 1000 with old 200 and new 260 becomes 1060, and 60
		// is returned.
		zhanli = zhanli - old + newzhanli;
		return newzhanli - old;
	}

	/**
	 * 获取当前主角的资源目录
	 * 
	 * @return role assets
	 */

	public String getRoleAssets() {
		String roleAssets = "";
		// The digits left after "headimage" is removed choose the path, e.g. "headimage3" gives 3
		// and then "role/nanzhu01". A number outside 1 to 4 returns "", and a non-numeric rest
		// throws NumberFormatException.
		int imageName = Integer.parseInt(getHeadimage().replace("headimage", ""));// 根据标签,读取头像名称{1:女主前,2:男主前,3:男主后,4:女主后}
		switch (imageName) {
		case 1:
			roleAssets = "role/nvzhu01";
			break;
		case 2:
			roleAssets = "role/nanzhu02";
			break;
		case 3:
			roleAssets = "role/nanzhu01";
			break;
		case 4:
			roleAssets = "role/nvzhu02";
			break;
		default:
			break;
		}
		return roleAssets;
	}
}
