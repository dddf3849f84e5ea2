package com.evdevel.gdx.core.roles;

/**
 * 精英防御型男僵尸
 */
public class Jingying003 extends Fangyuxingnanjiangshi {
	/**
	 * Base stats, then increments in the same order; hp rises 130 per level, 1600 then 1730.
	 */
	float[] data = {1600, // hp;
			75, // gongjili;
			50, // baojili;
			100, // pofangli;
			60, // fangyuli;
			1000, // fangbaoli;
			130, // hpIncrement;
			5, // gongjiliIncrement;
			5, // baojiliIncrement;
			10, // pofangliIncrement;
			6, // fangyuliIncrement;
			100, // fangbaoliIncrement;
	};

	public Jingying003() {
		super();
		rolename = "精英防御型男僵尸";
		jingying = true;
	}

	@Override
	public float[] getData() {
		return data;
	}
}
