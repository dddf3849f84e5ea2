/*
 * Holds one skill's data as loaded from JSON and builds its visual effect. create() picks the
 * subclass named by skill_code and fills the fields declared here by reflection. setLev() derives
 * cost, effect value, duration and description from the level tables, and each subclass overrides
 * createEffect(). getCd() and setEffectdesc() need skillEnum, which only setLev() assigns.
 */
package com.evdevel.gdx.effects;

import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.enums.SkillEnum;
import com.evdevel.gdx.core.roles.Role;
import com.evdevel.gdx.core.utils.Datas;
import com.evdevel.gdx.core.utils.Tools;

import java.lang.reflect.Field;
import java.util.Iterator;

public class EffectData implements Cloneable {
	int id;
	int user_id;
	String skill_code; // 技能编号
	int skill_lev; //技能等级
	int time;
	double effect;
	String effectdesc;
	int shuijing;
	SkillEnum skillEnum;
	
	int skill_progress;//技能进度

	public int getProgress() {
		return skill_progress;
	}

	public void setProgress(int skill_progress) {
		this.skill_progress = skill_progress;
	}

	public String getEffectdesc() {
		return effectdesc;
	}

	public void setEffectdesc() {
		switch (skillEnum.getType()) {
		case 1:
			effectdesc = "造成伤害" + effect + "点";
			break;
		case 2:
			effectdesc = "吸收伤害" + effect + "点";
			break;
		case 3:
			// Here effect is a ratio, so 0.5 shows as 50.0 percent.
			effectdesc = "按攻击力的" + effect * 100 + "%回复生命";
			break;
		case 4:
			effectdesc = "冰冻持续" + effect+"秒";
			break;
		default:
			break;
		}
	}

	public SkillEnum getSkillEnum() {
		return skillEnum;
	}

	static public EffectData create(JSONObject obj) {
		Class<?> cls;
		EffectData data = null;
		try {
			// The upper-cased skill_code must name a class in this package; for example "hudun"
			// loads HUDUN.
			cls = Class.forName("com.evdevel.gdx.effects."+obj.getString("skill_code").toUpperCase());
			data = (EffectData) cls.newInstance();
			@SuppressWarnings("rawtypes")
			Iterator keys = obj.keys();
			while(keys.hasNext()){
				String key = (String) keys.next();
				// Fields are looked up on the direct superclass, which is EffectData for the shown
				// subclasses. A JSON key with no matching field throws, and the whole result
				// becomes null.
				Field f = cls.getSuperclass().getDeclaredField(key);
				f.setAccessible(true);
				Object value = Tools.get(obj, key, f.getType());
				System.out.println("&&&&&&"+key);
				f.set(data, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}

	public void setLev() {
		skillEnum = SkillEnum.valueOf(skill_code.toUpperCase());
		int type = skillEnum.getType();
		// Levels are 1-based table indexes, so level 2 reads index 1. A level of 0 or less leaves
		// every derived field unchanged.
		if(skill_lev>0){
			shuijing = Datas.shuijing[skill_lev - 1];
			effect = Datas.effect[type - 1][skill_lev - 1];
			if (type == 1 && type == 3) {
				time = 0;
			} else if (type == 2) {
				time = 10;
			} else {
				time = Datas.bingdun[skill_lev - 1];
			}
			setEffectdesc();
		}
	}

	public Effect createEffect(Role src, Role.World world) {
		return null;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLev() {
		return skill_lev;
	}

	public void setLev(int lev) {
		this.skill_lev = lev;
	}

	public String getCode() {
		return skill_code;
	}

	public void setCode(String skill_code) {
		this.skill_code = skill_code;
	}

	public int getShuijing() {
		return shuijing;
	}

	public void setShuijing(int shuijing) {
		this.shuijing = shuijing;
	}

	public double getEffect() {
		return effect;
	}

	public void setEffect(double effect) {
		this.effect = effect;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
	@Override
	public Object clone() {
		Object o=null;  
        try{  
            // Object.clone gives a shallow copy; because the class implements Cloneable, the catch
            // branch is not reached.
            o=super.clone();  
        }catch(CloneNotSupportedException e){  
            e.printStackTrace();  
        }  
        return o;  
	}

	public int getCd() {
		return skillEnum.getCd();
	}
}
