/*
 * Base record for every inventory item, carrying the fields the item JSON fills in plus plain
 * accessors; subclasses add derived stats and override the display methods. Items come from two
 * factories: one picks a subclass by type name and calls its (String, int, int, int) constructor,
 * the other reads a JSONObject whose type key picks the subclass, whose JSON constructor copies
 * matching keys into these fields by reflection. Either factory returns null when finding the
 * class or constructor, or building the item, fails, so callers must check the result.
 */
package com.evdevel.gdx.core.utils;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Iterator;

public class Goods {
	protected int id;// 物品id
	protected int goods_lev;// 物品等级
	protected String goods_code;
	protected int user_id, // 所属人id
			isTake, // 是否携带
			xiangqian_id, // 镶嵌宝石id
			count, // 众多数量
			qulity, shengwang;// 品质
	protected String type, desc;// 类型 众多 描述
	protected int xilian, // 洗练id (2选1)
			hcoin, mcoin;
	protected String name;

	protected double speed = 0.00;// 枪支速度
	protected int danyao = 0;// 枪支带的弹药量
	protected double xishu = 0.00;//枪的暴击率系数
	public int getShengwangG(){
		return shengwang;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	protected JSONObject info;

	public JSONObject getInfo() {
		return info;
	}

	public void setInfo(JSONObject info) {
		this.info = info;
	}

	public Goods(JSONObject obj) {
		// 按JSON的键名通过反射给父类Goods中同名字段赋值
		try {
			Field f;
			Class<?> clazz;
			Iterator<String> it = obj.keys();
			while (it.hasNext()) {
				String key = it.next();
				// Fields are looked up on the superclass of the runtime class, which is Goods when
				// a subclass such as Baoshi or Equip is being built; a key with no matching field
				// throws NoSuchFieldException and ends the loop, so any keys after it are left
				// unset.
				f = getClass().getSuperclass().getDeclaredField(key);
				f.setAccessible(true);
				clazz = f.getType();
				if (!key.equals("") && key != null) {
					// Null or empty values are skipped, leaving the field at its default.
					if (obj.get(key) != null && !obj.get(key).equals("")) {
						if (clazz == int.class || clazz == Integer.class) {
							f.set(this, obj.getInt(key));
						} else if (clazz == Double.class ||clazz == double.class) {
							f.set(this, obj.getDouble(key));
						} else if (clazz == Float.class ||clazz == float.class) {
							f.set(this, obj.getDouble(key));
						} else if (clazz == String.class) {
							f.set(this, obj.getString(key));
						} else {
							// Types not handled above, such as the JSONObject info field, get the
							// raw value.
							f.set(this, obj.get(key));
						}
					}
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the loop even when a caught exception stopped it early, so the source object
		// is kept.
		info = obj;
	}

	public Goods(String goods_code, int lev) {
		this.goods_code = goods_code;
		this.goods_lev = lev;
	}
	public Goods(String goods_code, int lev,int hcoin, int mcoin) {
		this.goods_code = goods_code;
		this.goods_lev = lev;
		this.hcoin = hcoin;
		this.mcoin = mcoin;
	}
	public String getGoods_code() {
		return goods_code;
	}

	public void setGoods_code(String goods_code) {
		this.goods_code = goods_code;
	}

	public int getGoods_lev() {
		return goods_lev;
	}

	public void setGoods_lev(int goods_lev) {
		this.goods_lev = goods_lev;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getIsTake() {
		return isTake;
	}

	public void setIsTake(int isTake) {
		this.isTake = isTake;
	}

	public int getXiangqian_id() {
		return xiangqian_id;
	}

	public void setXiangqian_id(int xiangqian_id) {
		this.xiangqian_id = xiangqian_id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getQulity() {
		return qulity;
	}

	public void setQulity(int qulity) {
		this.qulity = qulity;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getXilian() {
		return xilian;
	}

	public void setXilian(int xilian) {
		this.xilian = xilian;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getHcoin() {
		return hcoin;
	}

	public void setHcoin(int hcoin) {
		this.hcoin = hcoin;
	}

	public int getMcoin() {
		return mcoin;
	}

	public void setMcoin(int mcoin) {
		this.mcoin = mcoin;
	}

	/**
	 * 获得当前属性和属性值
	 * 
	 * @return 返回属性名称和数值组成的字符串例：攻击,2000
	 */
	public String getShuXingNameAndShuXingZhi() {
		// Base items have no stat line; Baoshi and Equip override this.
		return "";
	}
	
	/**
	 * 反射调用
	 * @param type 类型
	 * @param goods_code 物品code
	 * @param lev 等级
	 * @return
	 */
	public static Goods create(String type,String goods_code,int lev){
		// Passes zero for both currencies.
		return create(type, goods_code, lev, 0, 0);
	}
	
	/**
	 * 反射调用
	 * @param type 类型
	 * @param goods_code 物品code
	 * @param lev 等级
	 * @param hcoin 水晶
	 * @param mcoin 魔晶
	 * @return
	 */
	public static Goods create(String type,String goods_code,int lev,int hcoin ,int mcoin){
		Goods goods = null;
		
		try {
			// The type is lower-cased and passed through Tools.initcap to form a class name in
			// this package; that class must be a Goods subclass with a public (String, int, int,
			// int) constructor, as Baoshi and Equip have, or the exception path returns null.
			Class<?>clazz= Class.forName("com.evdevel.gdx.core.utils."+Tools.initcap(type.toLowerCase(), Tools.UPPERCASE));
			Constructor<?> c = clazz.getConstructor(String.class,int.class,int.class,int.class);
			goods = (Goods) c.newInstance(goods_code, lev,hcoin,mcoin);
			// The type string is stored as given, not in its class-name form.
			goods.setType(type);
		} catch (Exception e) {
			e.printStackTrace();
			goods = null;
		}
		return goods;
	}
	/**
	 * 反射调用
	 */
	public static Goods create(JSONObject jsonObject){
		Goods goods = null;
		try {
			// type is also a Goods field, so the reflective copy in the JSON constructor stores it
			// as well.
			String name = jsonObject.getString("type");
			Class<?>clazz= Class.forName("com.evdevel.gdx.core.utils."+Tools.initcap(name.toLowerCase(), Tools.UPPERCASE));
			Constructor<?> c = clazz.getConstructor(JSONObject.class);
			goods = (Goods) c.newInstance(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goods;
	}
	public double getSpeed() {
		return speed;
	}
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	public int getDanyao() {
		return danyao;
	}
	public void setDanyao(int danyao) {
		this.danyao = danyao;
	}
	public void setXishu(double xishu) {
	}
	public double getXishu() {
		return xishu;
	}
	
	
	
}
